/*
 * Runs the screen where a driver binds a bank card. The holder name comes from the logged-in user,
 * the bank from a picker, and the number is typed or read from a photo by OCR. Saving takes three
 * steps: showDialog validates and requests fresh driver info, the type 999 reply (success or
 * failure) opens a confirmation while checkOwnerNameFlag is set, and confirming calls
 * bindBankCard, whose result comes back through handler. onMessageEvent filters events by aid and
 * also refreshes the cached bank list (type 102) and shows OCR results. The fields owner, cardNum,
 * bankName and bankBranchNo are shared across these steps, and checkInput refills the first three
 * before each use.
 */
package com.rensarel.m.boat.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.rensarel.m.boat.DriverApplication
import com.rensarel.m.boat.R
import com.rensarel.m.boat.biz.LocalDataManager
import com.rensarel.m.boat.biz.UserBizManager
import com.rensarel.m.boat.config.SettingsConfig
import com.rensarel.m.boat.entity.BankCardResponse
import com.rensarel.m.boat.entity.BankcardInfo
import com.rensarel.m.boat.entity.DictionaryInfo
import com.rensarel.m.boat.entity.DriverInfo
import com.rensarel.m.boat.util.AlbumUtils
import com.rensarel.m.boat.util.BankCardUtil
import com.rensarel.m.boat.view.base.BaseActivity
import com.rensarel.m.boat.view.pop.BankcardConfrimPopup
import com.rensarel.m.boat.view.pop.BanknameSelectPopup
import com.tencent.bugly.crashreport.CrashReport
import com.wyt.app.lib.album.Album
import com.wyt.app.lib.base.BindEventBus
import com.wyt.app.lib.bean.MessageEvent
import com.wyt.app.lib.update.IOSDialog
import com.wyt.app.lib.utils.LogUtil
import com.wyt.app.lib.utils.ToastUtils
import com.wyt.app.lib.view.custom.LoadingDialog
import com.wyt.app.lib.view.custom.TitleView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class AddBankCardActivity : BaseActivity() {

    private val REQUEST_CODE_BANKCARD = 0x6f

    lateinit var titleView: TitleView
    lateinit var loadingDialog: LoadingDialog
    lateinit var msgDialog: IOSDialog

    lateinit var message: MessageEvent
    lateinit var messageEvent: MessageEvent

    /**
     * Filled by checkInput from the login user, the card number field with spaces removed, and the
     * bank label; bindBankCard sends these values. checkIsInput also overwrites owner and cardNum
     * with raw field text.
     */
    var owner = ""
    var bankName = ""
    var cardNum = ""
    /**
     * Branch number of the chosen bank, set by the picker listener or by the nbf prefill in
     * bindData. An empty value makes checkInput refuse to save.
     */
    var bankBranchNo = ""

    /**
     * Set only when the OCR licence token arrives in initAccessToken; checkTokenStatus reads it.
     */
    private var hasGotToken = false
    var bankTypeList: ArrayList<BankCardResponse>? = null
    var banksPopwindow: BanknameSelectPopup? = null
    var textWatcher: TextWatcher? = null
    /**
     * Image paths from the album picker. onActivityResult replaces the list, and index 0 is the
     * image sent for recognition and later shown in the confirm popup.
     */
    lateinit var bankcardPathList: ArrayList<String>
    lateinit var bankcardInfoWindow: BankcardConfrimPopup

    /**
     * bindBankCard hands this to saveDriverBankCard, and messages reaching it are handled here.
     * what 200 shows a success dialog whose button returns RESULT_OK to the caller and closes the
     * screen; what 400 toasts the text from obj. The loading dialog is dismissed for every
     * message, including other codes and a null message.
     */
    @SuppressLint("HandlerLeak")
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            var msgWhat = msg?.what
            if (null != msgWhat) {
                when (msgWhat) {
                    200 -> {
                        IOSDialog(this@AddBankCardActivity.context).builder().setTitle("提示").setDisP(1)
                            .setMsg("银行卡已经绑定成功！")
                            .setPositiveButton("确定", object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }).show()
                    }
                    400 -> {
                        ToastUtils.toastShort("绑定失败 ${msg?.obj.toString()}")
                    }
                }
            }
            loadingDialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank_card)
        setTranslucentStatusColor(R.color.white)
        titleView = setTitleView(true, "添加银行卡", false)
        bindData()
        bindEvents()

    }

    override fun bindData() {
        message = MessageEvent(this, aid)
        // 禁止侧滑关闭当前界面
        setIsSideslipFinish(false)

        initAccessToken()

        loadingDialog = LoadingDialog(this)
        loadingDialog.setCancelable(true)

        msgDialog = IOSDialog(context)
        // Starts from the list cached by an earlier type 102 event. When nothing is cached the
        // cast yields null, and no picker exists until the fresh list arrives.
        bankTypeList = SettingsConfig(DriverApplication.appContext).getBean("bank_type_list") as ArrayList<BankCardResponse>?
        var bankList = ArrayList<String>()
        bankTypeList?.let {
            for (i in it.indices) {
                bankList.add(it[i].bank_type)
            }
            banksPopwindow = BanknameSelectPopup.getInstance(context, bankList)
        }
        bankcardPathList = ArrayList<String>()

        messageEvent = MessageEvent(context, aid)
        bankcardInfoWindow = BankcardConfrimPopup(context)

        // This local owner shadows the field. The label shows the login user's real name and falls
        // back to the driverInfo name when that is empty.
        val owner = UserBizManager.getInstance().mLoginUser.realname
        if (TextUtils.isEmpty(owner)) {
            findViewById<TextView>(R.id.tv_owner).setText(UserBizManager.getInstance().driverInfo.realname)
        } else {
            findViewById<TextView>(R.id.tv_owner).setText(owner)
        }
        val model = Build.MODEL // 手机型号
        LogUtil.i("手机型号：" + model)

        // Prefill path for the nbf extra. Owner and bank come from the intent, and bankBranchNo is
        // looked up by bank name so checkInput accepts the bank without a new pick; only the card
        // number must be entered again.
        if (intent.hasExtra("nbf") ) {
            var etCardNum = findViewById<EditText>(R.id.et_card_num)
            etCardNum.visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_card_owner).setText(intent.getStringExtra("owner"))
            var bankName = intent.getStringExtra("bankTypeName")
            if (bankName.isNotEmpty() ) {
                findViewById<TextView>(R.id.tv_bankname_str).text = bankName
                bankBranchNo = LocalDataManager.getInstance().findBankTypeByName(bankName)
            }
            ToastUtils.toastLong("请重新录入银行卡卡号")
        }

        // The type 102 branch of onMessageEvent caches the returned list and rebuilds the picker.
        UserBizManager.getInstance().queryBankCardTypes(context, aid)
    }

    override fun bindEvents() {
        findViewById<ImageView>(R.id.iv_info).setOnClickListener{
            IOSDialog(context).builder().setTitle("持卡人说明")
                .setMsg("为保证账户的资金安全，只能绑定认证用户本人的银行卡")
                .setPositiveButton("知道了", object : View.OnClickListener {
                    override fun onClick(v: View) {
                    }
                }).show()
        }
        // The listener is attached here only if bindData built a picker from the cache; otherwise
        // the type 102 branch attaches the same listener later.
        if (banksPopwindow != null) {
            banksPopwindow!!.setOnPopItemSelectListener(object: BanknameSelectPopup.OnPopItemSelectListener {
                override fun onSelected(bankType: String?) {
                    findViewById<TextView>(R.id.tv_bankname_str).setText(bankType)
                    bankTypeList?.let {
                        // Linear search by bank name where the first match wins. With no match,
                        // bankBranchNo keeps its previous value.
                        for ( index in it.indices) {
                            if (TextUtils.equals(bankType,it[index].bank_type)) {
                                bankBranchNo = it[index].branch_no
                                break
                            }
                        }
                    }
                    LogUtil.i("你选择了"+bankType+",branch_no="+bankBranchNo)
                }
            })
        }
        // 发卡行
        findViewById<LinearLayout>(R.id.ll_choose_bank_type).setOnClickListener {
            hideSoftInputMethod(findViewById<LinearLayout>(R.id.ll_choose_bank_type))
            if (null != banksPopwindow) {
                banksPopwindow!!.showWindow(findViewById<LinearLayout>(R.id.ll_choose_bank_type))
            }
        }

        // Save does not bind directly; showDialog first waits for driver info before asking for
        // confirmation.
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            showDialog()
        }
        titleView.setOnIvLefteClickListener { onBackPressed() } // 左侧返回键监听

        //添加AI识别监听
        findViewById<ImageView>(R.id.iv_ai_scan).setOnClickListener {
            // 1220 is the request code that onActivityResult checks.
            AlbumUtils.selectOneImage(this, 1220, bankcardPathList)
        }
        bankcardInfoWindow.setOnComfirmListener(object :BankcardConfrimPopup.OnComfirmListener {
            // Writes the recognized number into the card field, where the user can still edit it
            // before saving.
            override fun onConfirm(bankcardNum: String?) {
                LogUtil.d("onConfirm->bankcardNum="+bankcardNum)
                findViewById<EditText>(R.id.et_card_num).setText(bankcardNum)
                bankcardInfoWindow.dismiss()
            }

            override fun onHide() {
                LogUtil.d("----结束识别----！")
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so each return to this screen reloads driver info and the owner
        // label. While checkOwnerNameFlag is false, the reply only updates the label.
        refreshUserStatus()
    }

    fun refreshUserStatus() {
        if (message == null) {
            message = MessageEvent(context, aid)
        }
        UserBizManager.getInstance().httpGetDriverInfo(context, aid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent?) {
        super.onMessageEvent(messageEvent)
        messageEvent!!.let {
            if (messageEvent.isValid(aid)) {
                when (messageEvent.what) {
                    200 -> {
                        if (it.type == 999) {
                            var driverInfo = messageEvent.`object` as DriverInfo
                            var ownerName = driverInfo.realname
                            // The fallback changes only the label. owner keeps the name checkInput
                            // took, which the confirmation dialog shows and bindBankCard sends.
                            if (TextUtils.isEmpty(ownerName)) {
                                ownerName = UserBizManager.getInstance().mLoginUser.realname
                            }
                            findViewById<TextView>(R.id.tv_owner).setText(ownerName)
                            // 点击保存后，拿到司机信息再弹出确认框
                            if (checkOwnerNameFlag) {
                                var etNum = findViewById<EditText>(R.id.et_card_num)
                                LogUtil.i("银行卡卡号："+etNum.text.toString().replace(" ",""))
                                msgDialog.builder().setTitle("请确认以下信息")
                                    .setMsg("持卡人:"+owner+"\n卡号："+cardNum)
                                    .setPositiveButton("确认", object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            bindBankCard()
                                        }
                                    }).setNegativeButton("取消")
                                msgDialog.show()
                            }
                            checkOwnerNameFlag = false
                        } else if (it.type == 102) {
                            var bankCardList = messageEvent.data as ArrayList<BankCardResponse>
                            var settingsConfig = SettingsConfig(DriverApplication.appContext)
                            // Replaces the cache so the next bindData starts with this list.
                            settingsConfig.removeBean("bank_type_list")
                            settingsConfig.putBean("bank_type_list", bankCardList)
                            bankTypeList = bankCardList

                            var bankList = ArrayList<String>()
                            for (i in bankCardList.indices) {
                                bankList.add(bankCardList[i].bank_type)
                                LogUtil.i("bankType="+bankCardList[i].bank_type+",branch_no="+bankCardList[i].branch_no)
                            }
                            // The picker is rebuilt and its listener reattached, because
                            // bindEvents may have run when no picker existed.
                            banksPopwindow = BanknameSelectPopup.getInstance(context, bankList)
                            banksPopwindow?.setData(bankList)

                            if (banksPopwindow != null) {
                                banksPopwindow!!.setOnPopItemSelectListener(object: BanknameSelectPopup.OnPopItemSelectListener {

                                    override fun onSelected(bankType: String?) {
                                        findViewById<TextView>(R.id.tv_bankname_str).setText(bankType)
                                        bankTypeList?.let {
                                            for ( index in it.indices) {
                                                if (TextUtils.equals(bankType, it[index].bank_type)) {
                                                    bankBranchNo = it[index].branch_no
                                                    break
                                                }
                                            }
                                            LogUtil.i("你选择了"+bankType+",branch_no="+bankBranchNo)
                                        }

                                    }
                                })
                            }
                        } else {
                            // Fallback branch: any other success type is treated as the
                            // recognition result started in onActivityResult, and it closes that
                            // loading dialog.
                            loadingDialog.dismiss()
                            val result: BankcardInfo = messageEvent.`object` as BankcardInfo
                            val anchorView = findViewById<ImageView>(R.id.iv_ai_scan)
                            bankcardInfoWindow.showWindow(anchorView, bankcardPathList.get(0), result.bank_card_number)
                        }
                    }
                    // A failed driver-info fetch still opens the confirmation with the values
                    // checkInput already took, so this failure does not block saving.
                    400 -> {
                        loadingDialog.dismiss()
                        ToastUtils.toastShort(messageEvent.message)
                        if (it.type == 999) {
                            if (checkOwnerNameFlag) {
                                var etNum = findViewById<EditText>(R.id.et_card_num)
                                LogUtil.i("银行卡卡号："+etNum.text.toString().replace(" ",""))
                                msgDialog.builder().setTitle("请确认以下信息")
                                    .setMsg("持卡人:"+owner+"\n卡号："+cardNum)
                                    .setPositiveButton("确认", object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            bindBankCard()
                                        }
                                    }).setNegativeButton("取消")
                                msgDialog.show()
                            }
                            checkOwnerNameFlag = false
                        }

                    }
                }
            }
        }
    }

    /**
     * 以licence方式获取token
     */
    private fun initAccessToken() {
        // The callback can arrive after bindData returns, so hasGotToken stays false until then.
        // An error only logs, and the flag stays false.
        OCR.getInstance(this).initAccessToken(object : OnResultListener<AccessToken> {
            override   fun onResult(accessToken: AccessToken) {
                accessToken.getAccessToken()
                hasGotToken = true
            }
            override  fun onError(error: OCRError) {
                error.printStackTrace()
                LogUtil.e("licence方式获取token失败:" + error.getMessage())
            }
        }, applicationContext)

    }

    private fun checkTokenStatus(): Boolean {
        if (!hasGotToken) {
            val anchorView = findViewById<ImageView>(R.id.iv_ai_scan)
            anchorView.visibility = View.GONE
        } else {
            val anchorView = findViewById<ImageView>(R.id.iv_ai_scan)
            anchorView.visibility = View.VISIBLE
        }
        return hasGotToken
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the album pick started with request code 1220; cancellations and other
        // codes are ignored.
        if (requestCode == 1220 && resultCode == RESULT_OK) {
            try {
                bankcardPathList = Album.parseResult(data)
                // An empty album result starts nothing. Otherwise the loading dialog stays up
                // until the OCR success branch or a what 400 event dismisses it.
                if (bankcardPathList.size > 0) {
                    var imagePath = bankcardPathList.get(0)
                    loadingDialog.show("正在获银行卡信息...")
                    UserBizManager.getInstance().identifyBankCard(context, imagePath, messageEvent)
                }
            } catch (e: Exception) {
                // Parse or request failures are printed and reported to Bugly, and the exception
                // goes no further.
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
    }

    /**
     * Tells onMessageEvent that the next type 999 event should open the confirmation. showDialog
     * sets it, and both the success and the failure branch clear it.
     */
    var checkOwnerNameFlag = false
    fun showDialog() {
        // The driver-info request happens only when checkInput passes; its reply opens the
        // confirmation.
        if (checkInput()) {
            checkOwnerNameFlag = true
            // 确认框在收到司机信息后弹出
            refreshUserStatus()
        }
    }

    // 绑定银行卡
    fun bindBankCard() {
        // Validating again reloads owner, cardNum and bankName from the screen right before
        // sending.
        if (checkInput()) {
            loadingDialog.show("正在绑定...")
            // checkInput guarantees at least 15 characters, so the first six exist. The name found
            // here is only printed.
            var name = BankCardUtil.getNameOfBank(cardNum.substring(0 , 6), 0)
            println("---银行发卡行名称：" + name)
            // bankName is the label text and bankBranchNo the picked branch. The outcome arrives
            // in handler.
            UserBizManager.getInstance().saveDriverBankCard(context, owner, cardNum, bankName, bankBranchNo, "2", handler)
        }
    }

    // 校验输入的银行卡信息
    fun checkInput():Boolean {
        // The owner always comes from the login user's realname here, not from the owner field.
        // bindBankCard calls checkInput again, so the name sent when binding is this value, the
        // one the confirmation dialog showed.
        owner = UserBizManager.getInstance().mLoginUser.realname
        cardNum = findViewById<EditText>(R.id.et_card_num).text.toString()
        bankName = findViewById<TextView>(R.id.tv_bankname_str).text.toString()
        // Checks run in the order owner, bank, number. The first failure shows its toast and
        // returns false.
        if (TextUtils.isEmpty(owner)) {
            ToastUtils.toastShort("请先实名认证后再添加本人的银行卡")
            return false
        } else if (TextUtils.isEmpty(bankBranchNo)) {
            ToastUtils.toastShort("请选择银行卡开卡行")
            return false
        }
        // Only spaces are removed and the bounds are inclusive: "1234 5678 9012 3456" becomes 16
        // characters and passes, while "1234 5678 9012 34" becomes 14 and fails. No other
        // characters are checked.
        cardNum = cardNum.replace(" ", "")
        if (cardNum.length < 15 || cardNum.length > 19) {
            ToastUtils.toastShort("请填写正确的银行卡账号")
            return false
        }

        return true
    }

    // 是否已有输入内容
    fun checkIsInput():Boolean {
        // Unlike checkInput, this reads the editable owner field and the unstripped card text.
        // checkInput reloads both before binding, so this only affects the back-press decision.
        owner = findViewById<EditText>(R.id.et_card_owner).text.toString()
        cardNum = findViewById<EditText>(R.id.et_card_num).text.toString()

        // Any non-empty value counts as input, so a bankBranchNo set by the nbf prefill is enough
        // on its own.
        if (!TextUtils.isEmpty(owner)) {
            return true
        } else if (!TextUtils.isEmpty(bankBranchNo)) {
            // bankName is not read from the screen here. It holds whatever the last checkInput
            // stored, which is empty before the first save attempt.
            return true
        } else if (!TextUtils.isEmpty(bankName)) {
            return true
        } else if (!TextUtils.isEmpty(cardNum)) {
            return true
        }

        return false
    }
    override fun onBackPressed() {
        // Both the system back key and the title bar's left icon reach this. With any input it
        // asks before leaving: 下次再说 closes the screen and 继续添加 keeps it open.
        if (checkIsInput()) {
            msgDialog.builder().setTitle("提示")
                .setMsg("是否放弃添加银行卡？")
                .setPositiveButton("下次再说", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        finish()
                    }
                }).setNegativeButton("继续添加", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        msgDialog.dismiss()
                    }
                }).show()
        } else {
            hideSoftInputMethod(titleView)
            super.onBackPressed()
        }
    }

    private fun getDictionaryStrList(infoList: List<DictionaryInfo>): List<String> {
        var strs : ArrayList<String> = ArrayList<String>()
        for (i in infoList.indices) {
            strs.add(infoList[i].display)
        }
        return strs
    }
}
