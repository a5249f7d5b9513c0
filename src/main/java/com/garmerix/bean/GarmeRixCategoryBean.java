/*
 * Serializable category entry whose fields are all kept as strings.
 */
package com.garmerix.bean;

import java.io.Serializable;

public class GarmeRixCategoryBean implements Serializable {

		public String catename;
		public String id;
		public String num;


}
