/*
 * Screen where a merchant fills in and submits an entry application, after first loading any data
 * already saved on the server. On start, the view model fetches the saved application and fills
 * the form. The address comes back from a place picker (request code 2), opening hours from two
 * chained time pickers, and images from a photo picker (request code 1) that are uploaded before
 * use. addImageType is set before each image pick and tells onActivityResult which slot receives
 * the uploaded result. The confirm button joins the fields and image results into one
 * requestMzJoin call, whose result is shown in a dialog.
 */
package com.fenviren.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.base.activity.BaseActivity
import com.base.utils.FileUtils
import com.base.utils.PreferenceHelper
import com.base.utils.UploadFileHelper
import com.bga.BGAPhotoPickerHelper
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.imagepicker.ImagePickerBean
import com.imagepicker.ImageShowPickerBean
import com.imagepicker.ImageShowPickerListener
import com.imagepicker.ImageShowPickerView
import com.imagepicker.Loader
import com.map.activity.GaoDeChoicePlaceActivity
import com.map.utils.GaoDeLocationHelper
import com.beltara.viewmodel.PersonalCenterViewModel
import com.fenviren.bean.MzJoinInfoBean
import com.utils.ColorHelper
import com.utils.CommonImagePromptDialogHelper
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.MainLooper
import com.utils.ToastHelper
import com.belsaren.cn.R

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Keeps every form value in string fields so that the picker callbacks, activity results and the
 * submit handler can share them.
 */
class MerchantEntryActivity : BaseActivity() {

    /**
     * Created in initViewModel. Both requests and both result observers go through this instance.
     */
    private var personalCenterViewModel: PersonalCenterViewModel? = null
    /**
     * Only the exact value "show" enables the back button and tints the title bar. Any other
     * value, including an empty extra, hides the back button.
     */
    private var getShowBack: String = ""
    private var getTitle: String = ""
    /**
     * Built in initData. The start picker's finish button opens the end picker.
     */
    private var startTimePickerView: TimePickerView? = null
    private var endTimePickerView: TimePickerView? = null

    private var getAddress: String = ""      //未省略地址
    private var getProvinceName: String = ""   //省
    private var getCityName: String = ""       //市
    private var getAdName: String = ""         //区
    private var getLng: String = ""            //经度
    private var getLat: String = ""            //纬度
    private var getStartTime: String = ""      //开始时间
    private var getEndTime: String = ""        //结束时间
    /**
     * Empty list given to the image grid as its first data. Saved and uploaded images are added to
     * the grid itself, not to this list.
     */
    private var imageDataList: List<ImagePickerBean> = ArrayList()
    /**
     * Set just before each image pick and read later in the upload callback to route the result.
     * "businessLicense", "merchantLogo" and "merchantDetail" fill single slots; any other value,
     * including "imageList", goes to the grid.
     */
    private var addImageType: String = ""
    /**
     * Filled either from saved server data or from a fresh upload result, then sent unchanged on
     * submit.
     */
    private var getBusinessLicense: String = ""
    private var getMerchantLogo: String = ""
    private var getMerchantDetail: String = ""
    /**
     * Rebuilt on every submit from the grid contents as one comma-separated string.
     */
    private var getImages: String = ""

    companion object {
        /**
         * Static reference assigned in initView. It keeps pointing to the last created instance.
         */
        lateinit var mActivity: MerchantEntryActivity

        /**
         * The defaults show the back button and the default title. If context is null, nothing is
         * started because of the safe call.
         */
        fun startActivity(context: Context?, showBack: String = "show", title: String = "商家入驻") {
            val intent = Intent(context, MerchantEntryActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    /**
     * Wires every click handler. Most handlers only change shared fields or open pickers; the
     * confirm handler reads them all.
     */
    override fun setListener() {
        val backLayout = findViewById<LinearLayout>(R.id.backLayout)
        backLayout?.setOnClickListener {
            // The back layout is hidden in initData unless showBack is "show", so this check
            // matches that visibility rule.
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }

        findViewById<TextView?>(R.id.choiceShopAddress)?.setOnClickListener {
            // The place picker is opened only from the permission callback, and its result comes
            // back in onActivityResult under request code 2.
            GaoDeLocationHelper.getInstance()?.checkLocationPermission(mBaseActivity() as FragmentActivity) { _, _, _ ->
                GaoDeChoicePlaceActivity.startActivityForResult(
                    mBaseActivity() as Activity,
                    2
                )
            }
        }

        // Only the start picker is shown here. The end picker is reached through the start
        // picker's finish button.
        findViewById<TextView?>(R.id.choiceShopTime)?.setOnClickListener {
            //弹出时间选择器
            startTimePickerView?.show()
        }

        // The type must be set before chooseImage, because the asynchronous upload callback reads
        // addImageType to decide which image view and field to update.
        findViewById<ImageView?>(R.id.businessLicenseImage)?.setOnClickListener {
            addImageType = "businessLicense"       //营业执照
            chooseImage()
        }

        findViewById<ImageView?>(R.id.merchantLogoImage)?.setOnClickListener {
            addImageType = "merchantLogo"       //商家logo
            chooseImage()
        }

        findViewById<ImageView?>(R.id.merchantDetailImage)?.setOnClickListener {
            addImageType = "merchantDetail"       //商家主图
            chooseImage()
        }

        findViewById<TextView?>(R.id.confirmTextView)?.setOnClickListener {
            // Only the phone and detailed address are checked here. An empty field shows its own
            // hint text as the toast and stops the submit.
            if (TextUtils.isEmpty(findViewById<EditText?>(R.id.inputPhoneText)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText?>(R.id.inputPhoneText)?.hint)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText?>(R.id.inputShopAddress)?.text)) {
                ToastHelper.shortToast(mBaseActivity(), findViewById<EditText?>(R.id.inputShopAddress)?.hint)
                return@setOnClickListener
            }
            // Cleared first so repeated submits do not keep appending to the previous string.
            getImages = ""
            //获取门店环境图片
            val size: Int? = findViewById<ImageShowPickerView?>(R.id.imageShowPickerView)?.dataList?.size
            // Each grid URL is prefixed with a comma. For example, URLs a and b give ",a,b", which
            // replaceFirst turns into "a,b". An empty grid leaves "".
            for (i in 0 until size!!) {
                getImages = getImages.toString() + "," + findViewById<ImageShowPickerView?>(R.id.imageShowPickerView)?.dataList?.get(i)?.imageShowPickerUrl.toString()
            }
            getImages = getImages.replaceFirst(",", "")

            // Hours are sent as start and end joined by "-", for example "09:00:00-18:00:00".
            // Latitude is passed before longitude.
            personalCenterViewModel?.requestMzJoin(
                mBaseActivity(),
                findViewById<EditText?>(R.id.inputShopName)?.text.toString(),
                getStartTime + "-" + getEndTime,
                findViewById<EditText?>(R.id.inputPhoneText)?.text.toString(),
                getProvinceName,
                getCityName,
                getAdName,
                getLat,
                getLng,
                findViewById<EditText?>(R.id.inputShopAddress)?.text.toString(),
                findViewById<EditText?>(R.id.inputShopService)?.text.toString(),
                getMerchantDetail,
                getMerchantLogo,
                getBusinessLicense,
                getImages
            )
        }
    }

    override fun initData() {
        // A missing or empty extra yields "", so the back button is hidden.
        getShowBack = if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            intent.getStringExtra("showBack").toString()
        } else {
            ""
        }
        if ("show" == getShowBack) {
            // The title bar is tinted with the main colour only when the back button is shown.
            setTitleLayoutColor(mBaseActivity() as AppCompatActivity, ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(findViewById<LinearLayout>(R.id.backLayout))
        } else {
            goneViews(findViewById<LinearLayout>(R.id.backLayout))
        }

        // A missing or empty title extra leaves the centre text blank.
        getTitle = if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            intent.getStringExtra("title").toString()
        } else {
            ""
        }
        findViewById<TextView?>(R.id.centerTextView)?.text = getTitle

        //选择营业开始时间
        initStartTimePickerView()
        //选择营业结束时间
        initEndTimePickerView()

        // initViewModel must run before the request below, because it creates the view model and
        // attaches the result observers.
        initViewModel()
        personalCenterViewModel?.requestMzJoinInfo(mBaseActivity())
    }

    /**
     * Creates the view model and observes two results: the saved application (which fills the
     * form) and the submit outcome (which is shown as a dialog).
     */
    private fun initViewModel() {
        personalCenterViewModel = ViewModelProvider(this)[PersonalCenterViewModel::class.java]
        personalCenterViewModel?.requestMzJoinInfoResult()?.observe(this) {
            // Codes 1 and 200 both count as success. A null response yields a null code and is
            // treated as failure.
            val code: Int? = it?.code
            val isSuccess = code == 1
            val isSuccess200 = code == 200
            if (!isSuccess && !isSuccess200) {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
                // On failure the approval flag is reset, so a later successful load can show the
                // approval dialog again. All three image slots fall back to the placeholder.
                PreferenceHelper.getInstance(mBaseActivity()).put("isApplyMerchant", false)

                GlideHelper.loadImage(
                    mBaseActivity(),
                    findViewById<ImageView>(R.id.businessLicenseImage),
                    R.mipmap.add_image_default
                )
                GlideHelper.loadImage(
                    mBaseActivity(),
                    findViewById<ImageView>(R.id.merchantLogoImage),
                    R.mipmap.add_image_default
                )
                GlideHelper.loadImage(
                    mBaseActivity(),
                    findViewById<ImageView>(R.id.merchantDetailImage),
                    R.mipmap.add_image_default
                )
            } else {
                // A success response without data leaves the form unchanged.
                if (it?.data != null) {
                    val mzJoinInfoBean = it.data as MzJoinInfoBean

                    findViewById<EditText?>(R.id.inputShopName)?.setText(mzJoinInfoBean.title)
                    // Moves the cursor to the end of the filled text. The same pattern follows for
                    // each edit field.
                    findViewById<EditText?>(R.id.inputShopName)?.setSelection(findViewById<EditText?>(R.id.inputShopName)?.text?.length!!)
                    findViewById<TextView?>(R.id.choiceShopTime)?.text = mzJoinInfoBean.time    //营业时间
                    // Restores the two time parts so a resubmit keeps them. For example,
                    // "09:00:00-18:00:00" splits into "09:00:00" and "18:00:00". Text without "-"
                    // leaves both fields as they were.
                    if (mzJoinInfoBean.time.toString().contains("-")) {
                        getStartTime = mzJoinInfoBean.time.toString().split("-")[0] //开始时间
                        getEndTime = mzJoinInfoBean.time.toString().split("-")[1]  //结束时间
                    }
                    findViewById<EditText?>(R.id.inputPhoneText)?.setText(mzJoinInfoBean.mobile)    //联系电话
                    findViewById<EditText?>(R.id.inputPhoneText)?.setSelection(findViewById<EditText?>(R.id.inputPhoneText)?.text?.length!!)        //光标
                    findViewById<EditText?>(R.id.inputShopAddress)?.setText(mzJoinInfoBean.address)    //详细地址
                    findViewById<EditText?>(R.id.inputShopAddress)?.setSelection(findViewById<EditText?>(R.id.inputShopAddress)?.text?.length!!)      //光标
                    findViewById<EditText?>(R.id.inputShopService)?.setText(mzJoinInfoBean.summary)    //商家介绍
                    findViewById<EditText?>(R.id.inputShopService)?.setSelection(findViewById<EditText?>(R.id.inputShopService)?.text?.length!!)      //光标
                    //营业执照
                    if (!TextUtils.isEmpty(mzJoinInfoBean.service_image)) {
                        getBusinessLicense = mzJoinInfoBean.service_image
                        GlideHelper.loadImage(
                            mBaseActivity(),
                            findViewById<ImageView>(R.id.businessLicenseImage),
                            getBusinessLicense
                        )
                    } else {
                        GlideHelper.loadImage(
                            mBaseActivity(),
                            findViewById<ImageView>(R.id.businessLicenseImage),
                            R.mipmap.add_image_default
                        )
                    }
                    //商家logo
                    if (!TextUtils.isEmpty(mzJoinInfoBean.logo)) {
                        getMerchantLogo = mzJoinInfoBean.logo
                        GlideHelper.loadImage(
                            mBaseActivity(),
                            findViewById<ImageView>(R.id.merchantLogoImage),
                            getMerchantLogo
                        )
                    } else {
                        GlideHelper.loadImage(
                            mBaseActivity(),
                            findViewById<ImageView>(R.id.merchantLogoImage),
                            R.mipmap.add_image_default
                        )
                    }
                    //商家主图
                    if (!TextUtils.isEmpty(mzJoinInfoBean.master_image)) {
                        getMerchantDetail = mzJoinInfoBean.master_image
                        GlideHelper.loadImage(
                            mBaseActivity(),
                            findViewById<ImageView>(R.id.merchantDetailImage),
                            getMerchantDetail
                        )
                    } else {
                        GlideHelper.loadImage(
                            mBaseActivity(),
                            findViewById<ImageView>(R.id.merchantDetailImage),
                            R.mipmap.add_image_default
                        )
                    }

                    // The label shows the three region names joined with no separator. For
                    // example, province A, city B and district C give "ABC".
                    getProvinceName = mzJoinInfoBean.province
                    getCityName = mzJoinInfoBean.city
                    getAdName = mzJoinInfoBean.area
                    findViewById<TextView?>(R.id.choiceShopAddress)?.text = getProvinceName + getCityName + getAdName
                    getLat = mzJoinInfoBean.lat
                    // The field named lang supplies the longitude and is copied only when it is
                    // not null.
                    if (mzJoinInfoBean.lang != null) {
                        getLng = mzJoinInfoBean.lang
                    }
                    val list = ArrayList<ImagePickerBean>()
                    list.clear()
                    // Empty image entries are skipped, so only real URLs reach the grid.
                    for (i in 0..mzJoinInfoBean.imgs.size - 1) {
                        if (!TextUtils.isEmpty(mzJoinInfoBean.imgs[i])) {
                            list.add(ImagePickerBean(mzJoinInfoBean.imgs[i]))
                        }
                    }
                    findViewById<ImageShowPickerView?>(R.id.imageShowPickerView)?.addData(list)

                    // The approval dialog appears only when the stored flag is false. The flag is
                    // then set to true, so later loads on a success status stay silent until a
                    // failed load resets it.
                    if ("success" == mzJoinInfoBean.status) {
                        val isApplyMerchant = PreferenceHelper.getInstance(mBaseActivity()).getBoolean("isApplyMerchant", false)
                        if (!isApplyMerchant) {
                            CommonImagePromptDialogHelper.commonImagePromptDialog(
                                mBaseActivity(),
                                "success",
                                "恭喜您，资料审核通过"
                            ) { _, _ -> }
                        }
                        PreferenceHelper.getInstance(mBaseActivity()).put("isApplyMerchant", true)
                    }
                }
            }
        }
        // The submit result shows a "fail" or "success" dialog with the server message. A null
        // response counts as failure, and its message becomes the text "null".
        personalCenterViewModel?.requestMzJoinResult()?.observe(this) {
            val code: Int? = it?.code
            val isSuccess = code == 1
            val isSuccess200 = code == 200
            if (!isSuccess && !isSuccess200) {
                CommonImagePromptDialogHelper.commonImagePromptDialog(mBaseActivity(), "fail", it?.msg.toString()) { _, _ -> }
            } else {
                CommonImagePromptDialogHelper.commonImagePromptDialog(mBaseActivity(), "success", it?.msg.toString()) { _, _ -> }
            }
        }
    }

    /**
     * Builds the start-time picker. setType shows only the hour, minute and second wheels, and the
     * range is limited by the two calendars.
     */
    private fun initStartTimePickerView() {
        val startDate: Calendar = Calendar.getInstance()
        startDate.set(2021, 1, 1)
        val endDate: Calendar = Calendar.getInstance()
        endDate.set(2127, 2, 28)

        // Runs when returnData is called. It updates the start time and redraws the label at once,
        // so with no end time yet the label reads like "09:00:00-".
        startTimePickerView = TimePickerBuilder(mBaseActivity()) { date, _ ->
            //选中事件回调
            getStartTime = getTime(date).toString()
            findViewById<TextView?>(R.id.choiceShopTime)?.text = getStartTime + "-" + getEndTime
        }
            .setDate(startDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time) { it ->
                val finishText = it.findViewById<TextView>(R.id.finishText)
                val timeTitleText = it.findViewById<TextView>(R.id.timeTitleText)
                val cancelText = it.findViewById<TextView>(R.id.cancelText)
                timeTitleText.text = "开始时间选择"
                // returnData fires the selection callback above. The picker is then dismissed and
                // the end picker is shown, chaining the two choices.
                finishText.setOnClickListener {
                    startTimePickerView?.returnData()
                    startTimePickerView?.dismiss()
                    endTimePickerView?.show()
                }
                // Cancelling closes only this picker, so the start time and the label keep their
                // previous values.
                cancelText.setOnClickListener { startTimePickerView?.dismiss() }
            }
            .setContentTextSize(18)
            .setType(booleanArrayOf(false, false, false, true, true, true))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false)
            .setLineSpacingMultiplier(1.6f)
            .setDividerColor(Color.GRAY)
            .build()
    }

    /**
     * Same setup as the start picker, but it writes getEndTime and does not chain to another
     * picker.
     */
    private fun initEndTimePickerView() {
        val startDate: Calendar = Calendar.getInstance()
        startDate.set(2021, 1, 1)
        val endDate: Calendar = Calendar.getInstance()
        endDate.set(2127, 2, 28)

        // Keeps the current start time and replaces only the part after "-" in the label.
        endTimePickerView = TimePickerBuilder(mBaseActivity()) { date, _ ->
            //选中事件回调
            getEndTime = getTime(date).toString()
            findViewById<TextView?>(R.id.choiceShopTime)?.text = getStartTime + "-" + getEndTime
        }
            .setDate(startDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time) { it ->
                val finishText = it.findViewById<TextView>(R.id.finishText)
                val timeTitleText = it.findViewById<TextView>(R.id.timeTitleText)
                val cancelText = it.findViewById<TextView>(R.id.cancelText)
                timeTitleText.text = "结束时间选择"
                // Confirms the end time and closes the picker, which ends the time selection flow.
                finishText.setOnClickListener {
                    endTimePickerView?.returnData()
                    endTimePickerView?.dismiss()
                }
                cancelText.setOnClickListener { endTimePickerView?.dismiss() }
            }
            .setContentTextSize(18)
            .setType(booleanArrayOf(false, false, false, true, true, true))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false)
            .setLineSpacingMultiplier(1.6f)
            .setDividerColor(Color.GRAY)
            .build()
    }

    //时间格式化
    private fun getTime(date: Date): String? {
        // Formats in 24-hour HH:mm:ss, for example 2:05 pm becomes "14:05:00". The date part of
        // the Date is dropped.
        val format = SimpleDateFormat("HH:mm:ss")
        return format.format(date)
    }

    override fun initView() {
        // Sets the static reference used by the companion object before any other setup.
        mActivity = this

        findViewById<ImageShowPickerView?>(R.id.imageShowPickerView)?.setImageLoaderInterface(Loader())
        // The grid shows three thumbnails per row with delete buttons. It is capped at five images
        // by setMaxNum below.
        findViewById<ImageShowPickerView?>(R.id.imageShowPickerView)?.setOneLineShowNum(3) //设置一行展示数量
        findViewById<ImageShowPickerView?>(R.id.imageShowPickerView)?.setShowDel(true) //是否显示图片删除按钮
        findViewById<ImageShowPickerView?>(R.id.imageShowPickerView)?.setNewData(imageDataList) //设置初始数据
        findViewById<ImageShowPickerView?>(R.id.imageShowPickerView)?.setShowAnim(true) //添加新图片时是否显示添加动画
        findViewById<ImageShowPickerView>(R.id.imageShowPickerView).setPickerListener(object : ImageShowPickerListener {
            // Tapping an existing thumbnail does nothing.
            override fun picOnClickListener(list: List<ImageShowPickerBean>, position: Int, remainNum: Int) {
            }

            // Marks the next upload for the grid; this value falls into the else branch of the
            // upload callback.
            override fun addOnClickListener(remainNum: Int) {
                addImageType = "imageList"       //门店环境图片
                chooseImage()
            }

            // No extra work on delete. The grid's own list is read directly at submit time, so
            // deleted images are not sent.
            override fun delOnClickListener(position: Int, remainNum: Int) {
            }
        })
        // At most five images can be added to the grid.
        findViewById<ImageShowPickerView?>(R.id.imageShowPickerView)?.setMaxNum(5)
        findViewById<ImageShowPickerView?>(R.id.imageShowPickerView)?.show()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_merchant_entry
    }

    /**
     * Each image slot and the grid share this one picker. The slot is told apart only by
     * addImageType.
     */
    private fun chooseImage() {
        BGAPhotoPickerHelper.photoPicker(mBaseActivity() as FragmentActivity)
    }

    /**
     * Handles two results: photo selection (request code 1) is compressed, uploaded and routed by
     * addImageType, and place selection (request code 2) fills the address and coordinates.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogHelper.i("data===", "===requestCode===" + requestCode)
        LogHelper.i("data===", "===resultCode===" + resultCode)

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            var fileName: String? = ""
            try {
                // Only the first selected photo is used. A null path, or an exception such as an
                // empty selection, leaves fileName as "".
                fileName = BGAPhotoPickerActivity.getSelectedPhotos(data)[0]
                if (fileName == null) {
                    fileName = ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //获取截图
            val bitmap = FileUtils.getSmallBitmap(fileName, 200, 200)
            //压缩图片
            val f = File(cacheDir, "merchant_upload_" + System.currentTimeMillis() + ".jpg")
            // The original path is the fallback. It stays in use when no bitmap was decoded or
            // writing the JPEG throws an IOException.
            var uploadName: String = fileName!!
            if (bitmap != null) {
                try {
                    val bos = BufferedOutputStream(FileOutputStream(f))
                    // Re-encodes as JPEG at quality 70. Only after a successful write does
                    // uploadName switch to the cache file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos)
                    bos.flush()
                    bos.close()
                    uploadName = f.path
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            //上传图片
            UploadFileHelper.requestUploadFile(mBaseActivity(), uploadName) { type, msg ->
                MainLooper.runOnUiThread {
                    if ("1" == type) {
                        var dataList: MutableList<ImagePickerBean>
                        // addImageType was set when the pick started, so a later pick that changes
                        // it before this callback arrives redirects the result.
                        when (addImageType) {
                            "businessLicense" -> {       //营业执照
                                GlideHelper.loadImage(
                                    mBaseActivity(),
                                    findViewById<ImageView>(R.id.businessLicenseImage),
                                    msg
                                )
                                getBusinessLicense = msg
                            }
                            "merchantLogo" -> {       //商家logo
                                GlideHelper.loadImage(
                                    mBaseActivity(),
                                    findViewById<ImageView>(R.id.merchantLogoImage),
                                    msg
                                )
                                getMerchantLogo = msg
                            }
                            "merchantDetail" -> {       //商家主图
                                GlideHelper.loadImage(
                                    mBaseActivity(),
                                    findViewById<ImageView>(R.id.merchantDetailImage),
                                    msg
                                )
                                getMerchantDetail = msg
                            }
                            else -> {
                                // A fresh one-item list is appended, so earlier grid images are
                                // kept.
                                dataList = java.util.ArrayList()
                                //门店环境图片
                                dataList.clear()
                                dataList.add(ImagePickerBean(msg))
                                findViewById<ImageShowPickerView>(R.id.imageShowPickerView).addData(dataList)
                            }
                        }

                    } else {
                        ToastHelper.shortToast(mBaseActivity(), msg)
                    }
                }
            }
        }

        // The place result is used only when data is present and the result is RESULT_OK.
        if (requestCode == 2 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // The full address is shown briefly, but the label is overwritten below with the
                // region names; getAddress itself is never submitted.
                if (!TextUtils.isEmpty(data.getStringExtra("address"))) {
                    getAddress = data.getStringExtra("address").toString()
                    findViewById<TextView?>(R.id.choiceShopAddress)?.text = getAddress
                }
                // Each region part is replaced only when the result has a non-empty value, so
                // empty extras keep the earlier or server-loaded names.
                if (!TextUtils.isEmpty(data.getStringExtra("provinceName"))) {
                    getProvinceName = java.lang.String.valueOf(data.getStringExtra("provinceName"))
                }
                if (!TextUtils.isEmpty(data.getStringExtra("cityName"))) {
                    getCityName = java.lang.String.valueOf(data.getStringExtra("cityName"))
                }
                if (!TextUtils.isEmpty(data.getStringExtra("adName"))) {
                    getAdName = java.lang.String.valueOf(data.getStringExtra("adName"))
                }
                // Rebuilds the label from the current region fields, for example "A", "B" and "C"
                // give "ABC".
                findViewById<TextView?>(R.id.choiceShopAddress)?.text = getProvinceName + getCityName + getAdName
                // Coordinates are also overwritten only by non-empty values, keeping any earlier
                // latitude or longitude otherwise.
                if (!TextUtils.isEmpty(data.getStringExtra("lat"))) {
                    getLat = data.getStringExtra("lat").toString()
                }
                if (!TextUtils.isEmpty(data.getStringExtra("lng"))) {
                    getLng = data.getStringExtra("lng").toString()
                }
            }
        }
    }
}
