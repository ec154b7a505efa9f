/*
 * Shows and hides a load dialog, a custom message dialog and a progress dialog for one activity,
 * which is held only through a weak reference. Each dialog class comes from a static, replaceable
 * factory and is built by reflection on first use, then cached and reused. The post methods pack
 * their arguments into a Message for a Handler on the main looper, which routes each message code
 * to the matching show or dismiss method, so those calls can come from any thread. The show and
 * dismiss methods act on the dialogs at once, on whatever thread calls them.
 */
package com.quararen.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quararen.base.R;
import com.quararen.dialog.inter.ICustomDialog;
import com.quararen.dialog.inter.ILoadDialog;
import com.quararen.dialog.inter.IProgressDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DialogHandlerImpl implements IDialogHandler {


    private static IDialogFactory dialogFactory=new IDialogFactory
            .DefaultDialogFactory();
    /**
     * 弱引用 Activity
     */
    private WeakReference<Activity> activityRef;

    /**
     *   加载对话框
     */
    private ILoadDialog loadDialog;

    /**
     *   定制对话框
     */
    private ICustomDialog customDialog;

    /**
     *   进度对话框
     */
    private IProgressDialog progressDialog;

    /**
     * The factory is static and shared by every instance; since dialogs are cached once created, a
     * new factory only affects dialogs not yet built.
     */
    public static void setDialogFactory(IDialogFactory dialogFactory) {
        DialogHandlerImpl.dialogFactory = dialogFactory;
    }

    @Override
    public void dismissCustomDialog() {
        // Guarded so that dismissing before any dialog exists, or while it is hidden, does
        // nothing.
        if (customDialog != null && customDialog.isDialogShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            progressDialog.updateProgress(0,0);
            progressDialog.dismiss();
        }
    }

    public DialogHandlerImpl(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Message codes map in pairs: 17/18 show/hide the custom dialog, 19/20 the load dialog, 21/22
     * the progress dialog; unknown codes are ignored. The bundle keys read here must match those
     * written by the post methods.
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 19:
                    showLoadDialog();
                    break;
                case 20:
                    dismissLoadDialog();
                    break;

                case 22:
                    dismissProgressDialog();
                    break;
                case 21:
                    // Missing keys fall back to 0.
                    showProgressDialog(msg.getData().getLong("Total",0),msg.getData().getLong("Progress",0));
                    break;

                case 17:
                    // Uses the default OK/Cancel labels with no listeners, and the returned dialog
                    // is discarded.
                    showCustomDialog(msg.getData().getString("Title")
                            ,msg.getData().getString("Msg"));
                    break;

                case 18:
                    dismissCustomDialog();
                    break;
            }
        }
    };
    public void postDismissCustomDialog(){
        // Messages are queued in order, so a dismiss posted after a show runs after it.
        Message message=handler.obtainMessage(18);
        handler.sendMessage(message);
    }


    public void postDismissLoadDialog(){
        Message message=handler.obtainMessage(20);
        handler.sendMessage(message);
    }

    public void postDismissProgressDialog(){
        Message message=handler.obtainMessage(22);
        handler.sendMessage(message);
    }
    public void postLoadDialog(){
        Message message=handler.obtainMessage(19);
        handler.sendMessage(message);
    }
    /**
     * Returns null when the activity has been collected or reflection fails, for example when the
     * class has no public constructor taking a Context, is abstract, or its constructor throws.
     * Failures are only printed, so callers see null.
     */
    private <T> T createDialog(Class<T> cls) {
        if (hasActivity()) {
            try {

                Constructor<T> dialogConstructor = cls.getConstructor(Context.class);
                return dialogConstructor.newInstance(activityRef.get());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean hasActivity() {
        return activityRef.get() != null;
    }


    /**
     * Title and message travel under the "Title" and "Msg" keys read by case 17.
     */
    public void postCustomDialog(String title,String msg){
            Message message=handler.obtainMessage(17);
            Bundle bundle=new Bundle() ;
            bundle.putString("Title",title);
            bundle.putString("Msg",msg);
            message.setData(bundle);
            handler.sendMessage(message);
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg) {

        return showCustomDialog(title,msg,null,null);
    }
    @Override
    public ICustomDialog showCustomDialog(String title, String msg,DialogInterface
            .OnClickListener okListener ) {
        return showCustomDialog(title,msg,okListener,null);
    }
    @Override
    public ICustomDialog showCustomDialog(String title, String msg,DialogInterface
            .OnClickListener okListener ,DialogInterface.OnClickListener cancelListener ) {
        // Button labels come from the activity's string resources, so with no live activity
        // nothing is shown and null is returned.
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        return showCustomDialog(title, msg, activity.getString(R.string.ok),okListener,
                activity.getString(R.string.cancel),cancelListener);
    }
    @Override
    public ICustomDialog showCustomDialog(String title, String msg,String okText,DialogInterface
            .OnClickListener okListener,String cancelText,DialogInterface.OnClickListener
                                                  cancelListener ) {
        // An already visible dialog is hidden first, then the same instance is refilled and shown
        // again.
        dismissCustomDialog();

                // A cached instance is reused without checking whether the activity is still
                // alive.
                if (customDialog == null) {
                    customDialog = createDialog(dialogFactory.customDialogClass());
                }
                if (customDialog == null) {
                    return null;
                }

                customDialog.setTitleText(title);
                customDialog.setMessageText(msg);
                customDialog.setPositiveButton(okText,okListener);
                customDialog.setNegativeButton(cancelText,cancelListener);
                customDialog.showDialog();
        return customDialog;
    }


    @Override
    public ILoadDialog showLoadDialog() {

        // Shows the load dialog with null title and message.
        return showLoadDialog(null,null );
    }

    @Override
    public ILoadDialog showLoadDialog(String title, String msg) {
        // Same reuse pattern as the custom dialog: hide, create once, refill, show.
        dismissLoadDialog();

                if (loadDialog == null) {
                    loadDialog = createDialog(dialogFactory.loadDialogClass());
                }
                if (loadDialog == null) {
                    return null;
                }

                loadDialog.setTitleText(title);
                loadDialog.setMessageText(msg);
                loadDialog.showDialog();
        return loadDialog;
    }
    @Override
    public void dismissLoadDialog() {
        if (loadDialog != null &&loadDialog.isDialogShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Values travel under "Total" and "Progress", read by case 21.
     */
    public void postProgress(long total,long progress){
        Message message=handler.obtainMessage(21);
        Bundle bundle=new Bundle() ;
        bundle.putLong("Total",total);
        bundle.putLong("Progress",progress);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public IProgressDialog showProgressDialog(long total,long progress) {
                // Only the first call creates and configures the dialog as not cancelable with
                // style 1. Later calls skip dismissing and update it in place: postProgress(200,
                // 50) then postProgress(200, 100) shows 50 of 200, then moves the same dialog to
                // 100 of 200 and calls showDialog again.
                if (progressDialog == null) {
                    progressDialog = createDialog(dialogFactory.progressDialogClass());
                    if (progressDialog == null) {
                        return null;
                    }
                    progressDialog.setCancelEnabled(false);
                    progressDialog.setStyle(1);
                }
                progressDialog.updateProgress(total,progress);
                progressDialog.showDialog();
        return progressDialog;
    }



}
