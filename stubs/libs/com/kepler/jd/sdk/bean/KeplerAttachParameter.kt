// Plain stand-in for the JD Kepler vendor SDK's page parameters (vendor AAR, not served); the app sets none.
package com.kepler.jd.sdk.bean

class KeplerAttachParameter
