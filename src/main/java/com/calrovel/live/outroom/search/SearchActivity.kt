/*
 * Runs a search screen. A keyword typed into the field, or a tapped history entry, is saved to
 * local history and sent through SearchViewModel. Observers on the view model's LiveData then swap
 * the result list, the empty view, and the history and recently-browsed sections in and out. With
 * no keyword the main list shows recommendations fetched by the user id. Tapping a result opens a
 * profile in UserDetailActivity or requests room entry, with a password dialog when the room asks
 * for one, and the entry response decides whether ViewerLiveActivity opens. Every visit is
 * recorded through SearchUtils.setBrowse, which feeds the browse list on the next load.
 */
package com.calrovel.live.outroom.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.SearchViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.galmeto.base.utils.TCUtils
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.utils.Utility
import com.calrovel.live.view.HitemDecoration
import com.calrovel.live.view.SpaceItemDecoration
import com.galmeto.base.BaseActivity
import com.galmeto.base.activity.UserDetailActivity
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SearchBroweModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog

import java.util.Arrays

/**
 * Listens for its own button clicks, for the row callbacks declared by
 * SearchsAdapter.SearchListenr (follow, room, voice room, avatar) and for taps on result rows. The
 * history and browse lists get their own anonymous listeners instead.
 */
@NBSInstrumented
class SearchActivity :
    BaseActivity<SearchViewModel>(),
    View.OnClickListener,
    SearchsAdapter.SearchListenr,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Public JVM field of type NBSTraceUnit; no code in this class reads or writes it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Page number passed to the search request. startSearch sets it to 1 and nothing here advances
     * it, so every search asks for page 1.
     */
    private var ONREFRESH = 1

    /**
     * Current keyword, written by the text watcher on every non-empty edit and by both search
     * entry points. It is lateinit, so it must be assigned before ResponseRelationSearch reads it.
     */
    @Volatile
    private lateinit var searchKey: String
    private var isRefresh = false

    /**
     * Backs the main list; it holds either recommendations or search results, whichever response
     * arrived last.
     */
    private lateinit var adapter: SearchsAdapter
    /**
     * Holds the stored keyword history after it has been split on commas.
     */
    private lateinit var histroyAdapter: SearchHistroyAdapter
    /**
     * Holds the SearchBroweModel rows that the view model resolves from the stored browse string.
     */
    private lateinit var browseAdapter: BrowseAdapter
    /**
     * Room picked for the pending entry request. The enterModelLiveData observer hands it to
     * ViewerLiveActivity, so it must be set before viewModel.enterroom is called.
     */
    private lateinit var liveModel: LiveModel

    /**
     * Requests the given page of results for searchKey. An empty key shows a prompt and dismisses
     * any loading dialog instead, so no request goes out.
     */
    private fun ResponseRelationSearch(page: Int) {
        if (searchKey.isEmpty()) {
            ToastUtils.showToast(applicationContext, this.getString(R.string.input_somethins))
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        viewModel.getSearch(UserInfoManager.getUserIdtoString(), searchKey, page)
    }

    /**
     * Wires the back and clear buttons, builds the history and browse lists, and attaches the
     * keyboard-search and text-change listeners to the search field.
     */
    override fun setViewData(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.btnClear).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(this)

        initHistory()

        findViewById<EditText>(R.id.edit).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a search. The text is first trimmed of
                // every char up to and including space, so input of "   " counts as empty and only
                // shows the prompt.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utility.closeKeybord(findViewById<EditText>(R.id.edit), this@SearchActivity)
                    val s = findViewById<EditText>(R.id.edit).text.toString().trim { it <= ' ' }
                    if (s.isEmpty()) {
                        ToastUtils.showToast(this@SearchActivity, this@SearchActivity.getString(R.string.input_somethins))
                        return false
                    }
                    sreachResults(s)
                }
                // Returning false on both paths leaves the IME's default handling of the action in
                // place.
                return false
            }
        })

        findViewById<EditText>(R.id.edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the clear button on every change, deletions included. afterTextChanged
                // hides it again if the field ends up empty.
                findViewById<TextView>(R.id.btnClear).visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable) {
                // A non-empty field only updates searchKey and does not search. An empty field
                // brings back the recommended list and its heading, while searchKey keeps its last
                // non-empty value.
                if (s.isNotEmpty()) {
                    searchKey = s.toString()
                    findViewById<TextView>(R.id.btnClear).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.btnClear).visibility = View.GONE
                    getSearchintlist()
                    findViewById<TextView>(R.id.strToast).setText(R.string.str_interesting_content)
                }
            }
        })
    }

    /**
     * Saves the keyword to local history, requests page ONREFRESH, then shows the loading dialog.
     * The search observer or the error observer later dismisses that dialog.
     */
    private fun sreachResults(s: String) {
        searchKey = s
        isRefresh = false
        SearchUtils.setSearchHistory(activityContext, s)
        ResponseRelationSearch(ONREFRESH)
        LoadingDialog.getInstance().showLoadingDialog(this)
    }

    /**
     * Creates the history and browse adapters. These must exist before onClick, refreshHistory or
     * either clear method touches them.
     */
    private fun initHistory() {
        val rvhistory = findViewById<RecyclerView>(R.id.rv_search_history)
        setHistoryInfo(rvhistory)
        val rvBrowse = findViewById<RecyclerView>(R.id.rv_search_browse)
        setBrowseInfo(rvBrowse)
        findViewById<TextView>(R.id.iv_search_clear_browse).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_search_clear_history).setOnClickListener(this)
    }

    /**
     * Reads the stored browse string and, if it is non-empty, asks the view model to resolve it
     * into rows. The sections are made visible here, but the getBrowseList observer fills them
     * only from a successful, non-empty response.
     */
    private fun getBrowseList() {
        val history = SearchUtils.getSearchBrowse(activityContext)
        if (TextUtils.isEmpty(history)) {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.VISIBLE
            viewModel.getBrowseList(history)
        }
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_new_sreach
    }

    /**
     * Registers every view-model observer against this activity's lifecycle. Each one updates
     * views and adapters directly, so those adapters must be created before the first value is
     * delivered.
     */
    override fun observeLiveData() {

        viewModel.getInterested.observe(this, object : Observer<CommonListResult<SearchModel>> {
            override fun onChanged(searchModelCommonListResult: CommonListResult<SearchModel>?) {
                if (searchModelCommonListResult != null) {
                    // An empty recommendation list leaves the rows already in the adapter
                    // unchanged rather than clearing them.
                    if (searchModelCommonListResult.data.size > 0) {
                        adapter.setNewData(searchModelCommonListResult.data)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })

        viewModel.startSearch.observe(this, object : Observer<CommonListResult<SearchModel>> {
            override fun onChanged(searchModelCommonListResult: CommonListResult<SearchModel>?) {
                if (searchModelCommonListResult != null) {
                    // Success is judged by the response code alone, so a success carrying zero
                    // items still replaces the rows and shows an empty list. It also switches the
                    // heading to results and hides the history and browse sections.
                    if (HttpFunction.isSuc(searchModelCommonListResult.code.toString())) {
                        adapter.setNewData(searchModelCommonListResult.data)
                        findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                        adapter.notifyDataSetChanged()
                        findViewById<TextView>(R.id.strToast).setText(R.string.sreach_results)
                        LoadingDialog.getInstance().cancelLoadingDialog()
                        findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.strToast).setText(R.string.sreach_error_no_results)
                        findViewById<TextView>(R.id.strToast).gravity = Gravity.CENTER
                        findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE

                        adapter.notifyDataSetChanged()
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }
                }
            }
        })

        viewModel.getBrowseList.observe(this, object : Observer<CommonListResult<SearchBroweModel>> {
            override fun onChanged(it: CommonListResult<SearchBroweModel>?) {
                if (it != null) {
                    if (HttpFunction.isSuc(it.code.toString())) {
                        // Only a successful response with at least one item replaces the browse
                        // rows and shows the section.
                        if (it.data.size > 0) {
                            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.VISIBLE
                            browseAdapter.setNewData(it.data)
                            browseAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        })

        viewModel.enterModelLiveData.observe(this, object : Observer<CommonParseModel<NewEnterModel>> {
            override fun onChanged(newEnterModelCommonParseModel: CommonParseModel<NewEnterModel>?) {
                if (newEnterModelCommonParseModel != null) {
                    // The loader is dismissed before branching, so success, blacklist and failure
                    // all end with it gone.
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    if (HttpFunction.isSuc(newEnterModelCommonParseModel.code.toString())) {
                        // A blacklisted user gets an alert dialog instead of the room. Otherwise
                        // liveModel, set by the tap that started this request, is passed with the
                        // entry data to the viewer.
                        if (!newEnterModelCommonParseModel.data.isBlacklist) {
                            ViewerLiveActivity.startToViewerLive(this@SearchActivity, liveModel, newEnterModelCommonParseModel.data, null)
                        } else {
                            CommDialog().CommDialog(
                                this@SearchActivity, "禁止进入", "您已经被该房间列入黑名单了!", true,
                                R.color.main_red, "确认", "", null
                            )
                        }
                    } else {
                        // On failure the server's message is shown as a toast.
                        ToastUtil.show(this@SearchActivity, newEnterModelCommonParseModel.message)
                    }
                }
            }
        })

        viewModel.followOrCancelModel.observe(this, object : Observer<SearchViewModel.FollowOrCancelModel> {
            override fun onChanged(followModel: SearchViewModel.FollowOrCancelModel?) {
                if (followModel != null) {
                    if (HttpFunction.isSuc(followModel.model.code.toString())) {
                        // Only a successful follow or unfollow updates a row. The view model
                        // echoes back the row model and the type so the adapter knows which row to
                        // change and to what state.
                        adapter.setFollowState(followModel.searchModel, followModel.type)
                    }
                }
            }
        })

        viewModel.showToastLiveData.observe(this, Observer<String> { msg -> ToastUtil.show(msg) })

        // Every error code, whatever its value, switches to the no-results state and dismisses the
        // loader; the value itself is not read.
        viewModel.errorCodeLiveData.observe(this, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                findViewById<TextView>(R.id.strToast).setText(R.string.sreach_error_no_results)
                findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
                adapter.notifyDataSetChanged()
                LoadingDialog.getInstance().cancelLoadingDialog()
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
        })
    }

    /**
     * Runs the base setup first, then builds the main result list.
     */
    override fun initView(viw: View?) {
        super.initView(viw)
        initViews()
    }

    /**
     * Requests recommendations for the logged-in user id; the result arrives on getInterested.
     */
    private fun getSearchintlist() {
        viewModel.getInterested(UserInfoManager.getUserIdtoString())
    }

    /**
     * Chooses the action per row. A row whose room has a rid tries room entry, first showing the
     * password dialog when room_password is "1". Any other row opens the profile unless is_yy is
     * 1, in which case the tap does nothing.
     */
    override fun onItemClick(adap: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if ((adapter.getData()[position] as SearchModel).avroom != null) {
            if ((adapter.getData()[position] as SearchModel).avroom.rid != null) {
                liveModel = (adapter.getData()[position] as SearchModel).avroom!!
                // Stored in liveModel before any request goes out, because the entry observer
                // reads it when the response arrives.
                liveModel.pre = "0"
                if (liveModel.room_password != null) {
                    if (liveModel.room_password == "1") {
                        // In the password path entry waits for the dialog's callback, and
                        // cancelling the dialog only dismisses the loader.
                        val checkoutPassDialog = DeblockingFragmentDialog()
                        checkoutPassDialog.setPosition(position, liveModel.avRoomId)
                        checkoutPassDialog.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                            override fun cancelDialog() {
                                LoadingDialog.getInstance().cancelLoadingDialog()
                            }

                            override fun setCheckoutPass(mPosition: Int, roomId: String, pass: String) {
                                LoadingDialog.getInstance().showLoadingDialog(this@SearchActivity)
                                viewModel.enterroom(liveModel.avRoomId, pass)
                            }
                        })
                        checkoutPassDialog.show(supportFragmentManager, "dialog")
                    } else {
                        // The host uid is recorded as browsed before the request, so it stays
                        // stored even if entry then fails.
                        SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                        LoadingDialog.getInstance().showLoadingDialog(this)
                        viewModel.enterroom(liveModel.avRoomId)
                    }
                } else {
                    SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                    LoadingDialog.getInstance().showLoadingDialog(this)
                    viewModel.enterroom(liveModel.avRoomId)
                }
            } else {
                // The profile screen receives the uid as a Serializable under the "userinfo"
                // extra.
                val intent = Intent(this, UserDetailActivity::class.java)
                val id: Bundle
                if ((adapter.getData()[position] as SearchModel).is_yy != 1) {
                    id = Bundle()
                    id.putSerializable("userinfo", (adapter.getData()[position] as SearchModel).uid)
                    intent.putExtras(id)
                    startActivity(intent)
                    SearchUtils.setBrowse(activityContext, (adapter.getData()[position] as SearchModel).uid)
                }
            }
        } else {
            val intent = Intent(this, UserDetailActivity::class.java)
            val id: Bundle
            if ((adapter.getData()[position] as SearchModel).is_yy != 1) {
                id = Bundle()
                id.putSerializable("userinfo", (adapter.getData()[position] as SearchModel).uid)
                intent.putExtras(id)
                startActivity(intent)
                SearchUtils.setBrowse(activityContext, (adapter.getData()[position] as SearchModel).uid)
            }
        }
    }

    /**
     * Opens the profile for uid and records it as browsed. Browse rows whose status is not 1 use
     * this path.
     */
    private fun jumpToFollowAndFans(uid: String?) {
        val intent = Intent(this, UserDetailActivity::class.java)
        val id: Bundle = Bundle()
        id.putSerializable("userinfo", uid)
        intent.putExtras(id)
        startActivity(intent)
        SearchUtils.setBrowse(activityContext, uid)
    }

    /**
     * Starts the recommendation and browse requests, then attaches a horizontally scrolling main
     * list whose row taps go to onItemClick.
     */
    private fun initViews() {
        getSearchintlist()
        getBrowseList()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        adapter = SearchsAdapter(this@SearchActivity)
        findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(linearLayoutManager)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter.onItemClickListener = this@SearchActivity
    }

    /**
     * Instrumentation enter and exit calls bracket the handling of every click.
     */
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        when (view.id) {
            R.id.btnBack -> finish()
            R.id.btnClear -> {
                // Emptying the field also runs the text watcher's empty branch, which hides the
                // clear button and requests recommendations.
                findViewById<EditText>(R.id.edit).setText("")
                getSearchintlist()
                // Re-reads the stored history at once. Browse rows arrive later through the
                // observer, so the count check below only sees rows that are already loaded.
                refreshHistory()
                findViewById<TextView>(R.id.strToast).text = getString(R.string.str_interesting_content)
                if (histroyAdapter.itemCount > 0) {
                    findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.VISIBLE
                }
                if (browseAdapter.itemCount > 0) {
                    findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
            }
            // Both clear icons ask for confirmation; the string key passed along decides which
            // store is cleared.
            R.id.iv_search_clear_browse -> {
                val str = getString(R.string.ensure_delete_browse)
                showEnsureDialog(str, "search_browse")
            }
            R.id.iv_search_clear_history -> {
                val str2 = getString(R.string.ensure_delete_history)
                showEnsureDialog(str2, "search_history")
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Entry path for room buttons on result rows and for browse rows. It keys the request by
     * host.uid, records the browse entry before asking, and passes key as the password when no
     * dialog is shown; key defaults to empty.
     */
    private fun enterRoom(model: LiveModel, position: Int, key: String = "") {
        model.pre = "0"
        liveModel = model
        SearchUtils.setBrowse(activityContext, model.host.uid)
        if (model.room_password != null) {
            if (model.room_password == "1") {
                val checkoutPassDialog = DeblockingFragmentDialog()
                checkoutPassDialog.setPosition(position, model.host.uid)
                checkoutPassDialog.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                    override fun cancelDialog() {
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }

                    override fun setCheckoutPass(mPosition: Int, roomId: String, pass: String) {
                        LoadingDialog.getInstance().showLoadingDialog(this@SearchActivity)
                        viewModel.enterroom(model.host.uid, pass)
                    }
                })
                checkoutPassDialog.show(supportFragmentManager, "dialog")
            } else {

                LoadingDialog.getInstance().showLoadingDialog(this)
                viewModel.enterroom(model.host.uid, key)
            }
        } else {
            LoadingDialog.getInstance().showLoadingDialog(this)
            viewModel.enterroom(model.host.uid, key)
        }
    }

    /**
     * The type "cancel" unfollows and any other value follows; the result comes back on
     * followOrCancelModel.
     */
    override fun setFollow(searchModel: SearchModel, type: String) {
        if ("cancel" == type) {
            viewModel.cancelFollow(UserInfoManager.getUserIdtoString(), searchModel, "cancel", "")
        } else {
            viewModel.addFollow(UserInfoManager.getUserIdtoString(), searchModel, "follow", "")
        }
    }

    /**
     * Position 0 is passed because only the password dialog uses the position.
     */
    override fun goLivingRoom(model: LiveModel) {
        enterRoom(model, 0)
    }

    /**
     * Splits the stored history on commas and drops trailing empty pieces. For example, "a,b,"
     * gives [a, b]. A null history becomes "", which splits into one empty piece that is then
     * dropped, giving no rows.
     */
    private fun setHistoryInfo(rvhistory: RecyclerView) {
        histroyAdapter = SearchHistroyAdapter()
        val history = SearchUtils.getSearchHistory(activityContext)
        if (TextUtils.isEmpty(history)) {
            findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.VISIBLE
        }
        val historys: Array<String?> = history.orEmpty().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        histroyAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Tapping an entry puts it in the field, which also updates searchKey through the
                // watcher, and searches it at once.
                searchKey = histroyAdapter.getData()[position] as String
                findViewById<EditText>(R.id.edit).setText(searchKey)
                startSearch(histroyAdapter.getData()[position] as String)
            }
        })
        val linearLayoutManager = LinearLayoutManager(activityContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvhistory.layoutManager = linearLayoutManager
        // The spacing values are given in dp and converted to pixels for the current screen
        // density.
        rvhistory.addItemDecoration(
            SpaceItemDecoration(
                0,
                TCUtils.dp2pxConvertInt(activityContext, 10f),
                0,
                TCUtils.dp2pxConvertInt(activityContext, 10f)
            )
        )
        rvhistory.adapter = histroyAdapter
        histroyAdapter.setNewData(Arrays.asList(*historys))
        histroyAdapter.notifyDataSetChanged()
    }

    /**
     * Does the same as sreachResults, but shows the loader first and resets the page to 1 before
     * the request.
     */
    private fun startSearch(key: String) {
        LoadingDialog.getInstance().showLoadingDialog(this)
        SearchUtils.setSearchHistory(activityContext, key)
        isRefresh = false
        ONREFRESH = 1
        ResponseRelationSearch(ONREFRESH)
    }

    /**
     * Only sets up the browse list. Its rows come later from the getBrowseList observer, fed by
     * getBrowseList or refreshHistory.
     */
    private fun setBrowseInfo(rvhistory: RecyclerView) {
        browseAdapter = BrowseAdapter()
        val history = SearchUtils.getSearchBrowse(activityContext)
        if (TextUtils.isEmpty(history)) {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.VISIBLE
        }
        val linearLayoutManager = LinearLayoutManager(activityContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvhistory.layoutManager = linearLayoutManager
        rvhistory.addItemDecoration(
            HitemDecoration(
                TCUtils.dp2pxConvertInt(
                    activityContext,
                    10f
                )
            )
        )
        browseAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A row with status 1 enters its livedata as a room; any other status opens the
                // host's profile.
                if (((browseAdapter.getData()[position] as SearchBroweModel).status != 1)) {
                    jumpToFollowAndFans((browseAdapter.getData()[position] as SearchBroweModel).livedata.host.uid)
                } else {
                    enterRoom((browseAdapter.getData()[position] as SearchBroweModel).livedata, position)
                }
            }
        }
        rvhistory.adapter = browseAdapter
    }

    /**
     * 刷新历史和浏览
     */
    private fun refreshHistory() {
        // Browse is re-requested from the server, while history is re-read and split locally. An
        // empty history returns early, and the history adapter keeps its old rows behind the
        // hidden section.
        val history = SearchUtils.getSearchBrowse(activityContext)
        if (TextUtils.isEmpty(history)) {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_search_browse).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.VISIBLE
            viewModel.getBrowseList(history!!)
        }
        val history2 = SearchUtils.getSearchHistory(activityContext)
        if (TextUtils.isEmpty(history2)) {
            findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
            return
        } else {
            findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.VISIBLE
        }
        val his = history2!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        histroyAdapter.setNewData(Arrays.asList(*his))
        histroyAdapter.notifyDataSetChanged()
    }

    /**
     * Wipes stored history, empties the adapter and hides the history header.
     */
    private fun clearSearchHistory() {
        SearchUtils.clearSearchHistory(activityContext)
        histroyAdapter.setNewData(null)
        histroyAdapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
    }

    /**
     * Wipes the stored browse list, empties the adapter and hides the browse header.
     */
    private fun clearBrowse() {
        SearchUtils.clearBrowse(activityContext)
        browseAdapter.setNewData(null)
        browseAdapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.ll_search_browse).visibility = View.GONE
    }

    /**
     * historyName picks which store OK clears: "search_browse" or "search_history". Any other
     * name, or Cancel, clears nothing.
     */
    private fun showEnsureDialog(str: String, historyName: String) {
        CommDialog().CommDialog(
            this@SearchActivity,
            "提示",
            str,
            false,
            R.color.main_red,
            "确定",
            "取消",
            object : CommDialog.Callback {
                override fun onOK() {
                    if ("search_browse" == historyName) {
                        clearBrowse()
                    } else if ("search_history" == historyName) {
                        clearSearchHistory()
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * Hands the uid to RoomJoinOpt; no browse entry is recorded on this path.
     */
    override fun goVoiceRoom(uid: String) {
        RoomJoinOpt.joinRoom(this, uid)
    }

    /**
     * Records the uid as browsed before opening the profile.
     */
    override fun onClickImage(uid: String) {
        SearchUtils.setBrowse(activityContext, uid)
        val intent = Intent(this, UserDetailActivity::class.java)
        val id: Bundle
        id = Bundle()
        id.putSerializable("userinfo", uid)
        intent.putExtras(id)
        startActivity(intent)
    }

    /**
     * Tracing calls bracket the base onCreate. The lifecycle overrides below follow the same
     * pattern and add no screen behaviour of their own.
     */
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(SearchActivity::class.java.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SearchActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SearchActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchActivity::class.java.name)
        super.onStop()
    }
}
