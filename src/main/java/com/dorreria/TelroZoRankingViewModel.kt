/*
 * Requests several ranking lists from the shared "tk/open/index" endpoint and publishes each reply
 * through its own LiveData. Each request method builds a form map with an "alias" that selects the
 * server operation and puts the caller's params under "params[]". It posts that map with the bean
 * class used to parse the reply, then posts the cast result to its field. The paired ...Result()
 * accessor returns that field read-only, and no method here shows a progress dialog. Each "1"
 * variant sends the same request as its base method but writes to a separate LiveData.
 */
package com.dorreria

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.base.utils.StringHelper
import com.telrozo.bean.JDRankingBean
import com.telrozo.bean.TaoBaoRankingBean
import com.obralor.TelroZoHttpHelper
import com.obralor.TelroZoHttpResult

class TelroZoRankingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Stores the latest reply to requestTaoBaoRanking. Observers of requestTaoBaoRanking1Result do
     * not see it.
     */
    private val taoBaoRankingLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    //淘宝排行榜
    fun requestTaoBaoRanking(context: Context?, params: String) {

        var hashMap = HashMap<String, String>()
        hashMap["alias"] = "tk_bdlist"
        hashMap["params[]"] = params

        // The alias "tk_bdlist" reply is parsed into TaoBaoRankingBean. The cast works only if the
        // helper hands the callback a TelroZoHttpResult.
        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", hashMap, TaoBaoRankingBean::class.java) {
            taoBaoRankingLiveData.postValue(it as TelroZoHttpResult<*>)
        }
    }

    fun requestTaoBaoRankingResult(): LiveData<TelroZoHttpResult<*>> {
        return taoBaoRankingLiveData
    }

    /**
     * A second holder for the same "tk_bdlist" request, so replies requested through
     * requestTaoBaoRanking1 never overwrite taoBaoRankingLiveData.
     */
    private val taoBaoRanking1LiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    //淘宝排行榜
    fun requestTaoBaoRanking1(context: Context?, params: String) {

        var hashMap = HashMap<String, String>()
        hashMap["alias"] = "tk_bdlist"
        hashMap["params[]"] = params

        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", hashMap, TaoBaoRankingBean::class.java) {
            taoBaoRanking1LiveData.postValue(it as TelroZoHttpResult<*>)
        }
    }

    fun requestTaoBaoRanking1Result(): LiveData<TelroZoHttpResult<*>> {
        return taoBaoRanking1LiveData
    }

    private val jDRankingLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    //京东排行榜
    fun requestJDRanking(context: Context?, params: String) {

        var hashMap = HashMap<String, String>()
        // The alias "pdd_jd_phblist" reply is parsed into JDRankingBean.
        hashMap["alias"] = "pdd_jd_phblist"
        hashMap["params[]"] = params

        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", hashMap, JDRankingBean::class.java) {
            jDRankingLiveData.postValue(it as TelroZoHttpResult<*>)
        }
    }

    fun requestJDRankingResult(): LiveData<TelroZoHttpResult<*>> {
        return jDRankingLiveData
    }

    /**
     * A separate holder for requestJDRanking1, independent of jDRankingLiveData.
     */
    private val jDRanking1LiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    //京东排行榜
    fun requestJDRanking1(context: Context?, params: String) {

        var hashMap = HashMap<String, String>()
        hashMap["alias"] = "pdd_jd_phblist"
        hashMap["params[]"] = params

        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", hashMap, JDRankingBean::class.java) {
            jDRanking1LiveData.postValue(it as TelroZoHttpResult<*>)
        }
    }

    fun requestJDRanking1Result(): LiveData<TelroZoHttpResult<*>> {
        return jDRanking1LiveData
    }

    private val pDDRankingLiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    //拼多多排行榜
    fun requestPDDRanking(context: Context?, params: String) {

        var hashMap = HashMap<String, String>()
        // requestPDDRanking sends the same alias and parses into the same JDRankingBean as
        // requestJDRanking. Only the caller's params and the target LiveData differ.
        hashMap["alias"] = "pdd_jd_phblist"
        hashMap["params[]"] = params

        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", hashMap, JDRankingBean::class.java) {
            pDDRankingLiveData.postValue(it as TelroZoHttpResult<*>)
        }
    }

    fun requestPDDRankingResult(): LiveData<TelroZoHttpResult<*>> {
        return pDDRankingLiveData
    }

    /**
     * A separate holder for requestPDDRanking1, so its replies do not replace those of
     * requestPDDRanking.
     */
    private val pDDRanking1LiveData = MediatorLiveData<TelroZoHttpResult<*>>()
    //拼多多排行榜
    fun requestPDDRanking1(context: Context?, params: String) {

        var hashMap = HashMap<String, String>()
        hashMap["alias"] = "pdd_jd_phblist"
        hashMap["params[]"] = params

        TelroZoHttpHelper.post(context, StringHelper.getTelroZoUrl(context) + "tk/open/index", hashMap, JDRankingBean::class.java) {
            pDDRanking1LiveData.postValue(it as TelroZoHttpResult<*>)
        }
    }

    /**
     * Returns the holder as LiveData, so callers can observe it but not post to it.
     */
    fun requestPDDRanking1Result(): LiveData<TelroZoHttpResult<*>> {
        return pDDRanking1LiveData
    }
}
