/*
 * Runs one server request, chosen by a task id, off the UI thread and hands its raw string
 * response to a caller's Handler. A caller builds the task with an Activity or a Service, a task
 * id, a Handler and optionally one parameter string kept in parms, then calls execute with
 * positional string arguments. onPreExecute may build and show a loading dialog. doInBackground
 * picks one connector call from the task id and, for some ids, the argument count. onPostExecute
 * then dismisses that dialog and posts TASK_OK with the response, or onCancelled posts
 * TASK_CANCELED after a cancel. The dialog field dlg is shared across these callbacks, which
 * AsyncTask runs on the UI thread before and after the background step.
 */
package cn.renletor.starlink.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.BaseFormActivity;
import cn.renletor.starlink.baidulink.HomeLinkConnector;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.search.GoogleAjaxSearch;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.Log4z;

/**
 * Execute arguments are Strings and the result is the response String. No progress values are
 * published in this class.
 */
public class AsyncTaskManager extends AsyncTask<String, Integer, String> {
    /**
     * Receives every result message. onCancelled and onPostExecute call sendMessage on it without
     * a null check, so every constructor must be given a non-null Handler.
     */
    private Handler handler = null;
    /**
     * doInBackground compares this id with equals against literal ids in one if/else chain, and
     * only the first matching branch runs. An id that matches no branch makes no request and
     * returns "".
     */
    protected String taskType = "";
    /**
     * Used for dialogs and resources, and passed to most connector calls. It stays null after the
     * Service constructor; that constructor also turns showProgress off, so onPreExecute returns
     * before reading it.
     */
    protected Activity context = null;
    /**
     * Receivers compare msg.what with the literals 0, 1 and 3, so these constants must keep those
     * values.
     */
    public static final int TASK_OK = 0;

    /**
     * Created in onPreExecute only when noService is false and showProgress is true. onPostExecute
     * dismisses it and onCancelled dismisses it and sets it to null. It is public, so other code
     * can reach the same dialog instance.
     */
    public LoadDialog dlg;

    /**
     * Posted by onCancelled with no obj attached. AsyncTask calls onCancelled instead of
     * onPostExecute once the task has been cancelled, so a caller sees either this message or
     * TASK_OK, not both.
     */
    public static final int TASK_CANCELED = 1;

    /**
     * Posted only from the handler given to the error dialog in onPreExecute while noService is
     * set. In that case onPostExecute sends no TASK_OK, so this is the caller's only answer.
     */
    public static final int TASK_OUT_OF_SERVICE = 3;

    /**
     * Only the constructor taking showProgress and cancelable can make this false. When false,
     * onPreExecute hides the cancel button and marks the builder as not cancelable.
     */
    private boolean cancelable = true;

    /**
     * When false, onPreExecute returns before creating dlg, so dlg stays null. onPostExecute still
     * posts the result because its outer test accepts !showProgress.
     */
    private boolean showProgress = true;

    /**
     * The single string that parms-reading branches send instead of execute arguments. Only the
     * two constructors that take a String set it; every other constructor leaves it null, and
     * those branches then pass null on.
     */
    private String parms;

    /**
     * Holds the Service passed to the Service constructor and is null after every other
     * constructor.
     */
    protected Service mService;

    /**
     * Starts true in every constructor. The two constructors with a dialogisShow flag can set it
     * false; dlg is then still built but never shown, onPostExecute skips dismissal and still
     * posts TASK_OK.
     */
    private boolean mDialogisShow;

    /**
     * False after every constructor; it is protected, so a subclass can set it before execute.
     * When true, onPreExecute shows an error dialog instead of progress, doInBackground returns ""
     * without any request, and onPostExecute posts nothing.
     */
    protected boolean noService;

    /**
     * patmList is stored in parms for the branches that read it. The progress dialog stays
     * enabled, visible and cancelable.
     */
    public AsyncTaskManager(Activity context, String taskType, Handler handler, String patmList) {
        super();
        this.noService = false;
        this.mService = null;
        mDialogisShow = true;
        this.context = context;
        this.taskType = taskType;
        this.handler = handler;
        parms = patmList;
    }

    /**
     * parms stays null, so this form fits only branches that use execute arguments or no arguments
     * at all.
     */
    public AsyncTaskManager(Activity context, String taskType, Handler handler) {
        super();
        this.noService = false;
        this.mService = null;
        mDialogisShow = true;
        this.context = context;
        this.taskType = taskType;
        this.handler = handler;
    }

    /**
     * Passing dialogisShow false keeps the loading dialog from appearing, although onPreExecute
     * still builds it.
     */
    public AsyncTaskManager(Activity context, String taskType, Handler handler, boolean dialogisShow) {
        super();
        this.noService = false;
        this.mService = null;
        mDialogisShow = true;
        this.context = context;
        this.taskType = taskType;
        this.handler = handler;
        mDialogisShow = dialogisShow;
    }

    /**
     * msg goes into parms, the same field the four-argument String constructor fills; it is not
     * used as dialog text anywhere in this class.
     */
    public AsyncTaskManager(Activity context, String taskType, Handler handler, String msg,
            boolean dialogisShow)
    {
        super();
        this.noService = false;
        this.mService = null;
        mDialogisShow = true;
        this.context = context;
        this.taskType = taskType;
        this.handler = handler;
        parms = msg;
        mDialogisShow = dialogisShow;
    }

    /**
     * Here showProgress and cancelable take the given values; the Service constructor sets
     * showProgress false, and in every other constructor they stay true.
     */
    public AsyncTaskManager(Activity context, String taskType, Handler handler,
            boolean showProgress, boolean cancelable)
    {
        super();
        this.noService = false;
        this.mService = null;
        mDialogisShow = true;
        this.context = context;
        this.taskType = taskType;
        this.handler = handler;
        this.showProgress = showProgress;
        this.cancelable = cancelable;
    }

    /**
     * context is left null and showProgress is forced false, so no dialog is ever built. Every
     * branch in doInBackground that passes context then hands the connector null.
     */
    public AsyncTaskManager(Service service, String taskType, Handler handler) {
        super();
        noService = false;
        mService = null;
        mDialogisShow = true;
        mService = service;
        this.taskType = taskType;
        this.handler = handler;
        showProgress = false;
    }

    /**
     * AsyncTask calls this on the UI thread after cancel, in place of onPostExecute. Example:
     * cancel while the dialog shows and the window is active dismisses the dialog, nulls dlg, then
     * posts TASK_CANCELED.
     */
    protected void onCancelled() {
        if (dlg != null && mDialogisShow) {
            // If dlg exists, onPreExecute already read resources from context, so context is
            // non-null here. Dismissal is skipped when the window is no longer active, and any
            // exception from dismiss is ignored, as the window may already be gone.
            if (dlg.isShowing() && context.getWindow().isActive()) {
                try {
                    dlg.dismiss();
                }
                catch (Exception localException) {
                }
            }
            // dlg is cleared even when it could not be dismissed, so later code cannot touch a
            // dialog tied to a dead window.
            dlg = null;
        }
        // TASK_CANCELED is sent whether or not a dialog existed.
        handler.sendMessage(Message.obtain(handler, TASK_CANCELED));
    }

    protected void onPreExecute() {
        // This test comes before the showProgress test, so the out-of-service dialog is used even
        // for tasks that asked for progress.
        if (noService) {
            showProgress = false;
            // Any message the error dialog sends to waitingHandler is forwarded to the caller as
            // TASK_OUT_OF_SERVICE; it is bound to the main looper so it runs on the UI thread.
            android.os.Handler waitingHandler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    handler.sendMessage(Message.obtain(handler, TASK_OUT_OF_SERVICE));
                }

            };
            // The error dialog reports a failed connection and is given waitingHandler. Returning
            // here leaves dlg null, so onPostExecute later finds no dialog to dismiss.
            DialogFactory.show(context, cn.renletor.starlink.form.DialogFactory.DialogType.ERROR,
                    R.string.dlg_msg_error_connection_failed, waitingHandler);
            return;
        }
        // Without progress there is nothing to build, and dlg stays null for the rest of the task.
        if (!showProgress)
            return;
        // These steps fill an inflated progress layout with the waiting title and message and an
        // indeterminate bar, and set it on an AlertDialog.Builder. The dialog this method actually
        // shows is the LoadDialog assigned to dlg below.
        Resources resources = context.getResources();
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        TextView textView = (TextView) view.findViewById(R.id.message);
        Button cancelButton = (Button) view.findViewById(R.id.progress_cancel);
        // A non-cancelable task hides the cancel button and leaves no space for it.
        if (!cancelable)
            cancelButton.setVisibility(View.GONE);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(cancelable);
        builder.setTitle(resources.getString(R.string.dlg_net_waiting_title));
        textView.setText(resources.getString(R.string.dlg_net_waiting_msg));
        progressBar.setIndeterminate(true);
        // A cancel on a dialog built from this builder would call cancel(true). That may interrupt
        // the worker thread, and it makes AsyncTask call onCancelled rather than onPostExecute.
        builder.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                cancel(true);
            }

        });
        // A click cancels dlg. Dialog.cancel also dismisses it, so the dismiss listener set below
        // runs as well.
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                AsyncTaskManager.this.dlg.cancel();
            }

        });
        // dlg uses its own loading layout and style. It is this object that onPostExecute and
        // onCancelled later check and dismiss.
        dlg = new LoadDialog(context, R.style.loadDialog);
        // Back and outside touches cannot close the loading dialog, so it normally goes away only
        // through dismiss in onPostExecute or onCancelled.
        dlg.setCancelable(false);
        dlg.setView(R.layout.layout_loading);
        // Every dismissal of dlg, from either callback, calls BaseFormActivity.removeProcessing.
        // Removing this listener would skip that call on each finished or cancelled task.
        dlg.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                BaseFormActivity.removeProcessing();
            }
        });
        // dlg is created before this test, so with progress on it is always non-null after
        // onPreExecute. It is shown only for a live Activity with mDialogisShow true;
        // onPostExecute relies on that non-null dlg to pass its outer test.
        if (context == null || context.isFinishing() || !mDialogisShow)
            return;
        // Exceptions from show are swallowed, for example when the Activity window is no longer
        // valid. The request still runs, just without a visible dialog.
        try {
            if (dlg != null && !dlg.isShowing())
                dlg.show();
        }
        catch (Exception exception) {

        }

    }

    /**
     * Runs on the AsyncTask worker thread. params1 holds the execute arguments in order, while
     * parms holds the constructor string. One branch calls a singleton connector, and whatever it
     * returns is passed to onPostExecute. Any exception is caught below, including
     * ArrayIndexOutOfBoundsException when too few arguments are given; the task then returns "".
     */
    protected String doInBackground(String params1[]) {
        String workstring;

        // Returns before logging, so an out-of-service task leaves no trace line and makes no
        // request.
        if (noService)
        {
            // 通信なし
            return "";
        }

        Log4z.trace("### AsyncTaskManager.doInBackground: " + taskType) ;

        // Stays "" when no branch matches, when a branch rejects the argument count, or when a
        // call throws.
        workstring = "" ;
        try {
        	// The fourth argument only switches the flag. For example, execute(a, b, c) sends
        	// "false", while execute(a, b, c, d) sends "true" and the value d itself is never
        	// read.
        	if ("serviceLoginRegular".equals(taskType)) {
                if (params1.length > 3) {
                    String s = "true";
                    workstring = AuthConnector.getInstance().requestLoginRegular(params1[0], params1[1],
                    		params1[2], s, context);
                } else {
                    String s = "false";
                    workstring = AuthConnector.getInstance().requestLoginRegular(params1[0], params1[1],
                    		params1[2], s, context);
                }
            } else if ("01008".equals(taskType)) {
            	// Needs at least nine arguments, which are sent in order; with fewer, the index
            	// error is caught and the result is "".
            	workstring = AuthConnector.getInstance().requestRegisterGazooMember(params1[0], params1[1], params1[2],
            			params1[3], params1[4], params1[5], params1[6], params1[7], params1[8], context);
            } else if ("01009".equals(taskType)) {
            	workstring = AuthConnector.getInstance().requestRegisterPreMember(params1[0], params1[1], context);
            } else if ("01010".equals(taskType)) {
            	workstring = AuthConnector.getInstance().requestUpdatePreMember(params1[0], params1[1], params1[2],
            			params1[3], params1[4], params1[5], params1[6], params1[7], context);
            } else if ("serviceGetZenryokuUser".equals(taskType)) {
            	workstring = AuthConnector.getInstance().requestGetZenryokuUser();
            } else if ("02001".equals(taskType)) {
            	workstring = GMemoryConnector.getInstance().requestGetList(context);
            } else if ("02002".equals(taskType)) {
            	workstring = GMemoryConnector.getInstance().requestGetDetail(params1[0], this.context);
            } else if ("02003".equals(taskType)) {
            	workstring = GMemoryConnector.getInstance().requestAdd(params1[0], params1[1], params1[2], params1[3], params1[4], this.context);
            } else if ("02004".equals(taskType)) {
            	workstring = GMemoryConnector.getInstance().requestDelete(params1[0], this.context);
            } else if ("04001".equals(taskType)) {
            	workstring = OpsConnector.getInstance().requestInformLocation(params1[0], params1[1], this.context);
            } else if ("14002".equals(taskType)) {
            	// The third argument is always the fixed string "1" here; the caller supplies only
            	// the first two.
            	workstring = OpsConnector.getInstance().requestTrafficConditionWeb(params1[0], params1[1], "1", this.context);
            } else if ("04002".equals(taskType)) {
            	workstring = OpsConnector.getInstance().requestGetReceives(this.context);
            } else if ("04003".equals(taskType)) {
            	workstring = OpsConnector.getInstance().requestGetTelNo(this.context);
            } else if ("serviceGetAddress".equals(taskType)) {
            	// The two arguments are sent in order to a new search object built for each call,
            	// not to a shared instance.
            	workstring = new GoogleAjaxSearch().getPointToAddress(this.context, params1[0], params1[1]);
            } else if ("11001".equals(taskType)) {
            	workstring = MyCarSettingConnector.getInstance().requestGetMyCar(context);
            } else if ("E8043".equals(taskType)) {
            	workstring = MyCarSettingConnector.getInstance().requestGetMyCarRemote(context);
            } else if ("11006".equals(taskType)) {
            	// All three values are sent only when exactly three arguments are given. Any other
            	// count, including zero, sends three nulls; for example, execute(x) sends (null,
            	// null, null).
            	String cancelCode = null;
            	String indication = null;
            	String cancelFlag = null;
            	if (params1.length == 3) {
                	cancelCode = params1[0];
                	indication = params1[1];
                	cancelFlag = params1[2];
            	}
            	workstring = MyCarSettingConnector.getInstance().requestExecuteMyCarRemoteOperation(context, cancelCode, indication, cancelFlag);
            } else if ("11009".equals(taskType)) {
            	workstring = MyCarSettingConnector.getInstance().requestGetMyCarRemoteExplainText(context);
            } else if ("11007".equals(taskType)) {
            	workstring = MyCarSettingConnector.getInstance().requestGetMyCarRemoteCancel(context);
            } else if ("11008".equals(taskType)) {
            	workstring = MyCarSettingConnector.getInstance().requestExecuteMyCarRemoteOperationCancel(context, params1[0], params1[1], params1[2]);
            } else if ("11010".equals(taskType)) {
            	workstring = MyCarSettingConnector.getInstance().requestGetMyCarRemoteCancelExplainText(context);
            } else if ("11002".equals(taskType)) {
            	workstring = MyCarSettingConnector.getInstance().requestGetMyCarGSecurity(context);
            } else if ("11004".equals(taskType)) {
            	workstring = MyCarSettingConnector.getInstance().requestGetMyCarGSecurityExplainText(context);
            } else if ("11012".equals(taskType)) {
            	workstring = GCustomizeConnector.getInstance().requestGetPresentSettingInfo(context, params1[0]);
            } else if ("11011".equals(taskType)) {
            	workstring = GCustomizeConnector.getInstance().requestGetRequestStatus(context);
            } else if ("11016".equals(taskType)) {
            	workstring = GCustomizeConnector.getInstance().requestGetGroupExplainText(context);
            } else if ("11014".equals(taskType)) {
            	workstring = GCustomizeConnector.getInstance().requestGetReserveSettingInfo(context);
            } else if ("11015".equals(taskType)) {
            	workstring = GCustomizeConnector.getInstance().requestExecuteReserveCancel(context, params1[0], params1[1]);
            } else if ("01002".equals(taskType)) {
            	workstring = OpsConnector.getInstance().requestRegistOpsSetup(context, params1[0], params1[1], params1[2]);
            } else if ("07002".equals(taskType)) {
            	// The whole argument array is handed on, so this branch accepts any count.
            	workstring = DlrSearchConnector.getInstance().requestGetShops(context, params1);
            } else if ("E3004".equals(taskType)) {
            	// The legacy near map sends no city (two arguments): then no city is asked.
            	workstring = DlrSearchNearConnector.getInstance().requestGetNearShops(context, params1[0], params1[1], params1.length > 2 ? params1[2] : "");
            } else if ("11017".equals(taskType)) {
            	workstring = GCustomizeConnector.getInstance().requestGetReqHistory(context);
            } else if ("11018".equals(taskType)) {
            	workstring = GCustomizeConnector.getInstance().requestGetReqHistoryDetail(context, params1[0]);
            } else if ("01003".equals(taskType)) {
            	workstring = SettingConnector.getInstance().requestUpdate(context, params1[0]);
            } else if ("12003".equals(taskType)) {
            	workstring = MyDealerConnector.getInstance().requestGetMyDealerUnreadMailCount(context);
            } else if ("getgeopointfromaddress".equals(taskType)) {
            	workstring = MyDealerConnector.getInstance().requestGetGeopointFromAddress(context, params1[0]);
            } else if ("12006".equals(taskType)) {
            	workstring = MyDealerConnector.getInstance().requestDeleteDmail(context, params1[0], params1[1]);
            } else if ("10007".equals(taskType)) {
            	workstring = MyCarInfoConnector.getInstance().requestGetCarelessHistoryDetail(context, params1[0]);
            } else if ("E8040".equals(taskType)) {
            	workstring = MyCarInfoConnector.getInstance().requestGetDrivingMonitorInfo(context);
            } else if ("E8044".equals(taskType) || "G1011".equals(taskType)) {
            	// The same connector method serves both ids and receives the id so it can tell
            	// them apart.
            	workstring = MyCarInfoConnector.getInstance().requestGetGBOOKContract(context, taskType);
            } else if ("10003".equals(taskType)) {
            	workstring = MyCarInfoConnector.getInstance().requestGetMaintenanceReport(context);
            } else if ("H4002".equals(taskType)) {
            	workstring = MyCarInfoConnector.getInstance().requestGetMyCarRemoteCheck(context);
            } else if ("10008".equals(taskType)) {
            	workstring = MyCarInfoConnector.getInstance().requestGetRemoteInfoDescription(context);
            } else if ("11019".equals(taskType)) {
            	// A key token is sent only for exactly one argument; none or two or more send
            	// null.
            	String keyToken = null;
            	if (params1.length == 1) {
            		keyToken = params1[0];
            	}
            	workstring = MyCarSettingConnector.getInstance().requestGetCarFinder(context, keyToken);
            } else if ("11020".equals(taskType)) {
            	workstring = MyCarSettingConnector.getInstance().requestGetCarFinderExplainText(context);
            } else if ("10009".equals(taskType)) {
            	workstring = MyCarInfoConnector.getInstance().requestGetKbnExplainText(context);
            } else if ("13001".equals(taskType)) {
            	workstring = InformationConnector.getInstance().requestGetWhatsNewText(context);
            } else if ("13002".equals(taskType)) {
            	workstring = InformationConnector.getInstance().requestGetNewsText(context);
            } else if ("01012".equals(taskType)) {
            	workstring = MyCarSettingSupportConnector.getInstance().requestGetSupportAddress(context);
            } else if ("33001".equals(taskType)) {
            	workstring = SettingConnector.getInstance().requestSetGSecurityCode(context, params1[0], params1[1]);
            } else if ("14001".equals(taskType)) {
            	workstring = ToolBoxConnector.getInstance().requestGetCommonQuestionText(context);
            } else if ("01011".equals(taskType)) {
            	workstring = GLinkInfoConnector.getInstance().requestGetGLinkAndTheText(context);
            } else if ("10004".equals(taskType)) {
            	workstring = MyCarInfoWarningConnector.getInstance().requestGetWarningNotice(context);
            } else if ("12001".equals(taskType)) {
            	// The argument count chooses the request. Two arguments ask for dealer info, no
            	// arguments sends the parms string instead, and one or three or more arguments
            	// make no request and return "".
            	int nInfo = params1.length;
            	if (nInfo == 2) {
                	workstring = MyDealerRemoteMainteMailConnector.getInstance().requestGetDealerInfo(context, params1[0], params1[1]);
            	} else if (nInfo == 0) {
            		// With no execute arguments, this path depends on a constructor that filled
            		// parms; otherwise it sends null.
            		workstring = InsurancePointConnector.getInstance().requestDealear(context, parms);
            	}
            } else if ("E3007".equals(taskType)) {
        		// Execute arguments are ignored here; only parms is sent.
        		workstring = InsurancePointConnector.getInstance().request17Dealear(context, parms);
            } else if ("E3008".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestAuthorizedShowInfo(context);
            } else if ("12008".equals(taskType)) {
            	workstring = MyDealerRemoteMainteMailConnector.getInstance().requestGetDealerInfoChange(context, params1[0], params1[1], params1[2], params1[3]);
            } else if ("12004".equals(taskType) || "G1028".equals(taskType)) {
            	workstring = MyDealerRemoteMainteMailConnector.getInstance().requestGetMailList(context, taskType);
            } else if ("12005".equals(taskType) || "G1029".equals(taskType)) {
            	workstring = MyDealerRemoteMainteMailConnector.getInstance().requestGetMailDetail(context, params1[0], params1[1], taskType);
            } else if ("12007".equals(taskType) && params1.length == 29) {
            	// The maintenance request (MyDealerMaintenaceConfirmActivity) sends its 29 fields under the same id.
            	String[] p = params1;
            	workstring = MyDealerConnector.getInstance().requestReservationOfCheck(context, p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9],
            			p[10], p[11], p[12], p[13], p[14], p[15], p[16], p[17], p[18], p[19], p[20], p[21], p[22], p[23], p[24], p[25], p[26], p[27], p[28]);
            } else if ("12007".equals(taskType) || "G1030".equals(taskType)) {
            	// Reached for 12007 with any count other than 29, and for G1030. The 29-field
            	// branch must stay above this one, or every 12007 task would send a mail delete
            	// using only its first argument.
            	workstring = MyDealerRemoteMainteMailConnector.getInstance().requestGetMailDelete(context, params1[0], taskType);
            } else if ("10011".equals(taskType)) {
            	workstring = MyCarInfoWarningConnector.getInstance().requestGetBranchList(context, params1[0], params1[1], params1[2]);
            } else if ("12002".equals(taskType)) {
            	workstring = MyDealerRemoteMainteMailConnector.getInstance().requestGetMailSend(context, params1[0], params1[1], params1[2], params1[3],
            			params1[4], params1[5], params1[6], params1[7], params1[8], params1[9]);
            } else if ("10012".equals(taskType)) {
            	workstring = MyCarInfoWarningConnector.getInstance().requestGetExplainText(context);
            } else if ("12009".equals(taskType)) {
            	workstring = MyDealerRemoteMainteMailConnector.getInstance().requestGetExplainText(context);
            } else if ("01015".equals(taskType)) {
            	workstring = SettingConnector.getInstance().requestGetContinueText(context);
            } else if ("01017".equals(taskType)) {
            	workstring = ELexusLoginConnector.getInstance().requestELexusIdCheck(params1[0], params1[1], context);
            } else if ("01018".equals(taskType)) {
            	workstring = ELexusLoginConnector.getInstance().requestRegisteLexusClubId(params1[0], params1[1], params1[2],
            			params1[3], params1[4], params1[5], context);
            } else if ("01019".equals(taskType)) {
            	// Like 11019, one argument becomes the id and any other count sends null.
            	String exID = null;
            	if (params1.length == 1) {
            		exID = params1[0];
            	}
            	workstring = ELexusLoginConnector.getInstance().requestGetCarList(exID, context);
            } else if ("01020".equals(taskType)) {
            	workstring = ELexusLoginConnector.getInstance().requestRegistCar(params1[0], params1[1], params1[2], context);
            } else if ("01021".equals(taskType)) {
            	workstring = ELexusLoginConnector.getInstance().requestChangeELexusId(params1[0], context);
            } else if ("01022".equals(taskType)) {
            	workstring = ELexusLoginConnector.getInstance().requestChangeELexusPw(params1[0], params1[1], context);
            } else if ("01023".equals(taskType)) {
            	workstring = ELexusLoginConnector.getInstance().requestVehicleLinkRelease(params1[0], context);
            } else if ("17004".equals(taskType)) {
            	workstring = TrafficConnector.getInstance().requestGetPlateNumber(context);
            } else if ("17008".equals(taskType)) {
            	workstring = TrafficConnector.getInstance().requestGetTrafficList(context);
            } else if ("17006".equals(taskType)) {
            	workstring = TrafficConnector.getInstance().requestTrafficLimitCity(context);
            } else if ("17002".equals(taskType)) {
            	workstring = TrafficConnector.getInstance().requestTrafficWay(context);
            } else if ("23001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetHelpText(context);
            } else if ("H4001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetInsurance(context);
            } else if ("230011".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetInsuranceFrest(context);
            } else if ("24003".equals(taskType)) {
            	// This branch and many that follow send only parms, so their tasks need one of the
            	// String constructors; with any other constructor they send null.
            	workstring = InsurancePointConnector.getInstance().requestGetInsuranceInfo(context, parms);
            } else if ("E2002".equals(taskType) || "24004".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetInsuranceOrder(context, parms);
            } else if ("E2003".equals(taskType) || "24005".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetInsuranceOrderSub(context, parms);
            } else if ("26001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetHomeImage(context, parms);
            } else if ("31001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetUserText(context, parms);
            } else if ("E6002".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetElectronicManualProtocol(context, parms);
            } else if ("E6001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetElectronicManualPollingSwitch(context, parms);
            } else if ("E6003".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetElectronicManualProtocolAgree(context, parms);
            } else if ("E6004".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetElectronicManualProtocolRefuse(context, parms);
            } else if ("E6007".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetElectronicManualCheck(context, parms);
            } else if ("E6005".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetElectronicManualMenu(context, parms);
            } else if ("E6008".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetTopPicture(context, parms);
            } else if ("32001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetSecrecy(context, parms);
            } else if ("E4001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetUserRedInfo(context, parms);
            } else if ("20001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetUserRedPinInfo(context, parms);
            } else if ("28002".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetUserRedActiveInfo(context, parms);
            } else if ("17002".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetLuXianRedInfo(context, parms);
            } else if ("17007".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetXianXingRedInfo(context, parms);
            } else if ("17008".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetShiJIanRedInfo(context, parms);
            } else if ("04002".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetJIeShouRedInfo(context, parms);
            } else if ("23002".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetJiFenInfo(context, parms);
            } else if ("31002".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetInsuranceList(context);
            } else if ("31003".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetInsuranceListInfo(context, parms);
            } else if ("27001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetUserMaiDianInfo(context, parms);
            } else if ("33003".equals(taskType)) {
            	workstring = ForgotPasswordConnector.getInstance().requestGetPhoneForgotPassword(context, params1[0]);
            } else if ("35002".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetSevriceTimeInfo(context, parms);
            } else if ("33004".equals(taskType)) {
            	// The third and fourth arguments must be decimal integers; for example "12"
            	// becomes 12. A non-numeric value throws NumberFormatException, which is caught
            	// below, and the task returns "".
            	workstring = ForgotPasswordConnector.getInstance().requestSendVIN(context, params1[0], params1[1],
            			Integer.parseInt(params1[2]), Integer.parseInt(params1[3]), params1[4]);
            } else if ("34001".equals(taskType)) {
            	workstring = ForgotPasswordConnector.getInstance().requestSendCode(context, params1[0]);
            } else if ("33002".equals(taskType)) {
            	workstring = ForgotPasswordConnector.getInstance().requestSendPassworddBack(context, params1[0], params1[1],
            			params1[2], params1[3], params1[4], params1[5]);
            } else if ("E2006".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestCarServiceTopInfo(context);
            } else if ("E2005".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestCarServiceOrderInfo(context);
            } else if ("57001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestMsgVerInfo(context);
            } else if ("57002".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestMsgInfo(context);
            } else if ("E2011".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestServiceOrderHaveCanceled(context);
            } else if ("61001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestCarServiceRedInfo(context, parms);
            } else if ("88002".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestUpdatePushCarService(context, parms);
            } else if ("51005".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestPutCarServiceClick(context, parms);
            } else if ("B1001".equals(taskType)) {
            	workstring = AuthConnector.getInstance().getLoginAuthCode(context, parms);
            } else if ("B1002".equals(taskType)) {
            	workstring = AuthConnector.getInstance().getLoginAuthCodeInside(context, parms);
            } else if ("E9001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestAccountActivation(context, parms);
            } else if ("E9002".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestPasswordSet(context, parms);
            } else if ("A4001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestUserInfoForPerfect(context);
            } else if ("A7001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestAddAddress(context, parms);
            } else if ("A3001".equals(taskType)) {
            	// One argument saves a birthday and two save driver data. Every other count,
            	// including zero, sends parms to a different connector.
            	int nInfo = params1.length;
                if (nInfo == 1) {
                	workstring = DlrSearchNearConnector.getInstance().requestPersonalBirthdaySave(context, params1[0]);
                } else if (nInfo == 2) {
                	workstring = DlrSearchNearConnector.getInstance().requestDirverSave(context, params1[0], params1[1]);
                } else {
                	workstring = InsurancePointConnector.getInstance().requestPerfectUserInfo(context, parms);
                }
            } else if ("E9003".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestCustodianSet(context, parms);
            } else if ("B3001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestIsCarNoUpdate(context, parms);
            } else if ("A6001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestAreaSelect(context, parms);
            } else if ("B4001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestCarRegno(context, parms);
            } else if ("A5001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestIdentifyResult(context, parms);
            } else if ("D1001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestCarLifePhone(context, parms);
            } else if ("E2001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestEstimatedCompletionTime(context, parms);
            } else if ("E1003".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestCertificatesTypes(context);
            } else if ("E2007".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestMaintenanceProgress(context);
            } else if ("E1004".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestIsGbookCarFlag(context);
            } else if ("E2008".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestReservationTime(context, params1[0], params1[1], params1[2]);
            } else if ("E6009".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestReservationTimeNew(context, params1[0], params1[1], params1[2]);
            } else if ("E1005".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestWarningLampDetails(context, parms);
            } else if ("E1006".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestVerCode(context);
            } else if ("E1007".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestProtocalContinuedInfo(context);
            } else if ("E1008".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestContinuedShow(context, parms);
            } else if ("50001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestOneKeyHelp(context, params1[0]);
            } else if ("51003".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestOneKeyHelpTime(context);
            } else if ("51007".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestEvaluationCheck(context, params1[0]);
            } else if ("51006".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestEvaluationUp(context, params1[0], params1[1], params1[2], params1[3]);
            } else if ("56001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestCardStock(context, params1[0]);
            } else if ("56002".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestCardStockClear(context);
            } else if ("58001".equals(taskType)) {
            	workstring = MyCarInfoConnector.getInstance().requestGetGbookBurningFee(context);
            } else if ("".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestNearbyCityList(context);
            } else if ("67001".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestMyAddressList(context);
            } else if ("69001".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestMyAddressListDelete(context, params1[0]);
            } else if ("68001".equals(taskType)) {
            	// One argument sets a default address. Any other count is treated as a six-field
            	// save, so two to five arguments hit an index error and return "".
            	int pNumber = params1.length;
                if (pNumber == 1) {
                	workstring = DlrSearchNearConnector.getInstance().requestMyAddressDefault(context, params1[0]);
                } else {
                	workstring = DlrSearchNearConnector.getInstance().requestMyAddressListSave(context, params1[0], params1[1], params1[2], params1[3], params1[4], params1[5]);
                }
            } else if ("H3002".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestNotificationList(context, params1[0]);
            } else if ("H3004".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestNotificationListDelete(context, params1[0]);
            } else if ("77001".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestVehicleInfromationTop(context);
            } else if ("62001".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestVehicleInfromationTopSave(context, params1[0], params1[1], params1[2], params1[3], params1[4]);
            } else if ("64001".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestPersonalGet(context);
            } else if ("E3001".equals(taskType)) {
            	// Three arguments take the phone verification path and five take the
            	// authorize-other-person path. Any other count makes no request and returns "".
            	int nInfo = params1.length;
                if (nInfo == 3) {
                	workstring = DlrSearchNearConnector.getInstance().requestBindPhoneVerification(context, params1[0], params1[1], params1[2]);
                } else if (nInfo == 5) {
                	workstring = AccountSettingConntor.getInstance().requestAuthorizeOtherPerson(context, params1[0], params1[1], params1[2], params1[3], params1[4]);
                }
            } else if ("66001".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestBindPhoneBinding(context, params1[0], params1[1]);
            } else if ("H2004".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestConfirmPermission(context, params1[0], params1[1], params1[2]);
            } else if ("".equals(taskType)) {
            	workstring = AccountSettingConntor.getInstance().requestConfirmChangePermission(context, params1[0], params1[1]);
            } else if ("".equals(taskType)) {
            	workstring = AccountSettingConntor.getInstance().requestTransferOwnership(context, params1[0], params1[1], params1[2]);
            } else if ("71001".equals(taskType)) {
            	workstring = AccountSettingConntor.getInstance().requestTransferOwnershipPerson(context, params1[0], params1[1], params1[2]);
            } else if ("70001".equals(taskType)) {
            	workstring = AccountSettingConntor.getInstance().requestCancleOwnership(context, params1[0], params1[1], params1[2], params1[3]);
            } else if ("E3005".equals(taskType)) {
            	// Only exactly four arguments send a request; other counts return "" without
            	// calling the connector.
            	if (params1.length == 4) {
            		workstring = AccountSettingConntor.getInstance().requestCancleAuthorization(context, params1[0], params1[1], params1[2], params1[3]);
            	}
            } else if ("H2002".equals(taskType)) {
            	workstring = AccountSettingConntor.getInstance().requestDeleteAuthorize(context, params1[0], params1[1]);
            } else if ("".equals(taskType)) {
            	workstring = AccountSettingConntor.getInstance().requestTransferControl(context, params1[0], params1[1], params1[2]);
            } else if ("".equals(taskType)) {
            	workstring = AccountSettingConntor.getInstance().requestTransferControlPerson(context, params1[0], params1[1], params1[2]);
            } else if ("H2003".equals(taskType)) {
            	workstring = AccountSettingConntor.getInstance().requestAuthorizeOtherTop(context, params1[0], params1[1]);
            } else if ("H2001".equals(taskType)) {
            	workstring = AccountSettingConntor.getInstance().requestAuthorizeOtherAdd(context, params1[0], params1[1], params1[2], params1[3], params1[4], params1[5], params1[6], params1[7]);
            } else if ("75001".equals(taskType)) {
            	// Three arguments use the top-level call and five use the auth call; other counts
            	// return "". The 75002 branch below splits the same way.
            	int nInfo = params1.length;
                if (nInfo == 3) {
                	workstring = AccountSettingConntor.getInstance().requestChangePasswordTop(context, params1[0], params1[1], params1[2]);
                } else if (nInfo == 5) {
                	workstring = AccountSettingConntor.getInstance().requestChangePasswordAuth(context, params1[0], params1[1], params1[2], params1[3], params1[4]);
                }
            } else if ("75002".equals(taskType)) {
            	int nInfo = params1.length;
                if (nInfo == 3) {
                	workstring = AccountSettingConntor.getInstance().requestCheckPasswordTop(context, params1[0], params1[1], params1[2]);
                } else if (nInfo == 5) {
                	workstring = AccountSettingConntor.getInstance().requestCheckPasswordAuth(context, params1[0], params1[1], params1[2], params1[3], params1[4]);
                }
            } else if ("81001".equals(taskType)) {
            	workstring = AccountSettingConntor.getInstance().requestFingerPsdAuth(context, params1[0]);
            } else if ("76001".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestSettingPStore(context, params1[0], params1[1]);
            } else if ("E3006".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestDealearSearch(context, params1[0], params1[1], params1[2], params1[3]);
            } else if ("63002".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestMaintainWarry1(context, parms);
            } else if ("63001".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestMaintainWarry(context, parms);
            } else if ("01050".equals(taskType)) {
            	workstring = MyCarInfoConnector.getInstance().requestFindIDPassword(context, params1[0], params1[1]);
            } else if ("01052".equals(taskType)) {
            	workstring = MyCarInfoConnector.getInstance().requestFindIdPictureURL(context);
            } else if ("98001".equals(taskType)) {
            	workstring = MyCarInfoConnector.getInstance().requestLoginGetPhone(context, params1[0]);
            } else if ("63003".equals(taskType)) {
            	workstring = MyCarInfoConnector.getInstance().requestQuestionURL(context, params1[0]);
            } else if ("H6001".equals(taskType)) {
            	workstring = SkbUserConnector.getInstance().requestGetSKBUser(context);
            } else if ("F2001".equals(taskType)) {
            	workstring = SkbUserConnector.getInstance().requestSkbAuth(context, parms);
            } else if ("E8001".equals(taskType)) {
            	// Each of these charging ids sends the first argument plus the id itself to one
            	// shared method. E8005 and E8038 use the overload without an argument.
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8002".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8003".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8004".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8005".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, taskType);
            } else if ("E8007".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8009".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8010".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8011".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8012".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8015".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8016".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8017".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8018".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E80181".equals(taskType)) {
            	// Sends the id "E8018" without an argument, so a caller can reach that request
            	// through a different task id without supplying one.
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, "E8018");
            } else if ("E8025".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8026".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8027".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8028".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8031".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8032".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8033".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8034".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8035".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8036".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8037".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8038".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, taskType);
            } else if ("E8042".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8045".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8046".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8047".equals(taskType)) {
            	workstring = ChargingPileConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("H1006".equals(taskType)) {
            	// Follows the same pattern as the charging ids: first argument plus the task id,
            	// sent to one shared method.
            	workstring = ConversionConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E9005".equals(taskType)) {
            	workstring = ConversionConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E9006".equals(taskType)) {
            	workstring = ConversionConnector.getInstance().requestCommon(context, params1[0], taskType);
            } else if ("E8014".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestChargingRecord(context, parms);
            } else if ("E8013".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestSetChargingAppraise(context, parms);
            } else if ("E8023".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetChargingAppraise(context, parms);
            } else if ("E8024".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestInvoiceList(context, parms);
            } else if ("E8021".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestInvoiceRise(context, parms);
            } else if ("E8022".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestApplyInvoice(context, parms);
            } else if ("E8030".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestStationAppraiseList(context, parms);
            } else if ("E8998".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestEconnectMsgVerInfo(context);
            } else if ("E8999".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestEconnectMsgInfo(context);
            } else if ("E8039".equals(taskType)) {
            	workstring = DlrSearchNearConnector.getInstance().requestMyInfo(context);
            } else if ("E6010".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestLoginSmartGLinkAndTheActivityMsg(context, parms);
            } else if ("B2003".equals(taskType)) {
            	// These four requests read no arguments; only B2001 below sends parms.
            	workstring = HomeLinkConnector.getInstance().RequestChangeAgreementStatus(context);
            } else if ("B2005".equals(taskType)) {
            	workstring = HomeLinkConnector.getInstance().RequestAgreementStatus(context);
            } else if ("B2002".equals(taskType)) {
            	workstring = HomeLinkConnector.getInstance().RequestDeleteLink(context);
            } else if ("B2004".equals(taskType)) {
            	workstring = HomeLinkConnector.getInstance().RequestSelectLink(context);
            } else if ("B2001".equals(taskType)) {
            	workstring = HomeLinkConnector.getInstance().requestBaidu(context, parms);
            } else if ("E7002".equals(taskType)) {
            	// These ids send parms only and ignore execute arguments.
            	workstring = BehaviorNetData.getInstance().requestBehaviorData(context, parms);
            } else if ("E7003".equals(taskType)) {
            	workstring = BehaviorNetData.getInstance().requestReportData(context, parms);
            } else if ("E7001".equals(taskType)) {
            	workstring = BehaviorNetData.getInstance().requestHealthHidden(context, parms);
            } else if ("E7004".equals(taskType)) {
            	workstring = BehaviorNetData.getInstance().requestMaintenanceDetailsActivityWeb(context, parms);
            } else if ("F1001".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestGetUserNoCarText(context, parms);
            } else if ("G1031".equals(taskType)) {
            	workstring = InsurancePointConnector.getInstance().requestPasswordSetNoCar(context, parms);
            } else if ("99003".equals(taskType)) {
            	// ログイン（クルマを持たない）
                String isAuto = null;
                // Same rule as the regular login: a fourth argument switches the flag to "true".
                // In addition, parms is sent as the last argument.
                if (params1.length > 3) {
                    isAuto = "true";
                } else {
                    isAuto = "false";
                }
                workstring = AuthConnector.getInstance().requestLoginRegularNoCar(params1[0], params1[1],
                		params1[2], isAuto, context, parms);
            }
        }
        catch (Exception e) {
        	// The failure is logged with the task id and workstring keeps its value, "" unless the
        	// call had already returned. The caller still gets TASK_OK and must read the content
        	// to tell a failure apart.
        	Log4z.fatal(e, "AsyncTaskManager.doInBackground: " + taskType) ;
        }

        // Reaches onPostExecute on the UI thread unless the task was cancelled, in which case
        // onCancelled runs instead.
        return workstring ;
    }

    /**
     * Dismisses the loading dialog and posts TASK_OK with the response. With progress on and
     * mDialogisShow true, onPreExecute guarantees a non-null dlg, so the outer test passes in each
     * of the three setups this class can produce.
     */
    protected void onPostExecute(final String result) {
        if (dlg != null || !showProgress || !mDialogisShow) {
        // Dismisses only a dialog that is showing in an active window. For example, with
        // mDialogisShow false the dialog was never shown and is left alone. Exceptions from
        // dismiss are ignored so the result is still posted.
        if (context != null && dlg != null && mDialogisShow && dlg.isShowing() && context.getWindow().isActive()) {
            try {
                dlg.dismiss();
            }
            catch (Exception localException) 
            {
            }
        }
        // When noService is set, the caller was already answered through the error dialog with
        // TASK_OUT_OF_SERVICE, so no TASK_OK follows.
        if (!noService) {
            // TASK_OK carries the raw response in obj; an empty string here can mean no
            // request, a rejected argument count or a caught exception, so receivers must check
            // the content.
            handler.sendMessage(Message.obtain(handler, TASK_OK, result));
        }
    }
    }
}
