// Stand-in for GSYVideoPlayer's VideoAllCallBack (library not served): the app only ever passes null, so it has no members.
package com.shuyu.gsyvideoplayer.listener

interface VideoAllCallBack
