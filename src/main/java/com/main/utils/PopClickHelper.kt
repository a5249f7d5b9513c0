package com.main.utils

import android.content.Context

/**
 * A urlType other than "1", "2" or "3", including empty, matches no branch.
 */
object PopClickHelper {
    // the url types are compared, but none of them triggers an action
    fun setClick(context: Context?,urlType:String,url:String){
        if(urlType.equals("1")){

        }else if(urlType.equals("2")){

        }else if(urlType!!.equals("3")){

        }
    }
}
