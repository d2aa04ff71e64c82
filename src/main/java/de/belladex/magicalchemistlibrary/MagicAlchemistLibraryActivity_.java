/*
 * Reroutes the UI methods of MagicAlchemistLibraryActivity. Each overridden dialog, banner and
 * name-field method posts to mainHandler a Runnable that calls the superclass version, while
 * loadHighscores passes its task to BackgroundExecutor. Because the work is queued, these methods
 * return before it runs, so callers cannot rely on its effects right after the call. onCreate and
 * the setContentView overrides wrap the superclass with empty hooks, and onKeyDown adds a back-key
 * path for old SDK levels.
 */
package de.belladex.magicalchemistlibrary;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.SdkVersionHelper;

public final class MagicAlchemistLibraryActivity_
    extends MagicAlchemistLibraryActivity
{

    /**
     * Created when the activity is constructed, which Android does on the main thread, so posted
     * tasks run on the UI thread in the order they were posted.
     */
    private Handler mainHandler = new Handler();

    private void afterContentSet() {
    }

    private void initBundle(Bundle savedInstanceState) {
    }

    public static ActivityBuilder create(Context context) {
        return new ActivityBuilder(context);
    }

    /**
     * The download then runs off the UI thread, so its writes to app fields land at some later
     * time.
     */
    @Override
    public void loadHighscores() {
        // Unlike the other overrides, this one does not use mainHandler. It passes a task that
        // runs the superclass loader to BackgroundExecutor.execute.
        BackgroundExecutor.execute(new LoadHighscoresTask());
    }

    @Override
    public void showResultDialog(final boolean success) {
        // The flag is stored in the task, so the dialog uses the value passed at call time.
        mainHandler.post(new ResultDialogTask(success));
    }

    @Override
    public void showAd() {
        mainHandler.post(new CreateAdTask());
    }

    @Override
    public void showMessageDialog(final String text) {
        mainHandler.post(new MessageDialogTask(text));
    }

    @Override
    public void fadeInAd() {
        mainHandler.post(new FadeInAdTask());
    }

    @Override
    public void fadeOutAd() {
        mainHandler.post(new FadeOutAdTask());
    }

    @Override
    public void destroyAd() {
        // Until the task runs, adView stays non-null. A showAd posted after this call still runs
        // after the removal and builds a new banner.
        mainHandler.post(new ClearAdTask());
    }

    @Override
    public void createNameInput() {
        // Called from the superclass onCreate, so the field stays null until onCreate has returned
        // and this task has run.
        mainHandler.post(new CreateNameInputTask());
    }

    @Override
    public void showNameInput() {
        mainHandler.post(new ShowNameInputTask());
    }

    @Override
    public void hideNameInput() {
        mainHandler.post(new HideNameInputTask());
    }

    @Override
    public void showConfirmDialog() {
        mainHandler.post(new ConfirmDialogTask());
    }

    @Override
    public void showNoticeDialog() {
        mainHandler.post(new NoticeDialogTask());
    }

    @Override
    public void showExitDialog() {
        mainHandler.post(new ExitDialogTask());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initBundle is an empty hook that runs before the superclass setup.
        initBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterContentSet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterContentSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterContentSet();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When SdkVersionHelper.getSdkInt() returns less than 5, a first back press that is not a key repeat also calls
        // onBackPressed. The superclass handler runs in every case.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // The tasks below run the superclass implementations on another thread.

    private class LoadHighscoresTask
        implements Runnable
    {

        public void run() {
            MagicAlchemistLibraryActivity_.super.loadHighscores();
        }

    }

    private class ResultDialogTask
        implements Runnable
    {

        /**
         * Copied from the constructor argument so run() can pass it on.
         */
        private boolean success;

        public ResultDialogTask(boolean success) {
            this.success = success;
        }

        public void run() {
            MagicAlchemistLibraryActivity_.super.showResultDialog(success);
        }

    }

    private class CreateAdTask
        implements Runnable
    {

        public void run() {
            MagicAlchemistLibraryActivity_.super.showAd();
        }

    }

    private class MessageDialogTask
        implements Runnable
    {

        /**
         * Message text kept for the later run() call.
         */
        private String text;

        public MessageDialogTask(String text) {
            this.text = text;
        }

        public void run() {
            MagicAlchemistLibraryActivity_.super.showMessageDialog(text);
        }

    }

    private class FadeInAdTask
        implements Runnable
    {

        public void run() {
            MagicAlchemistLibraryActivity_.super.fadeInAd();
        }

    }

    private class FadeOutAdTask
        implements Runnable
    {

        public void run() {
            MagicAlchemistLibraryActivity_.super.fadeOutAd();
        }

    }

    private class ClearAdTask
        implements Runnable
    {

        public void run() {
            MagicAlchemistLibraryActivity_.super.destroyAd();
        }

    }

    private class CreateNameInputTask
        implements Runnable
    {

        public void run() {
            MagicAlchemistLibraryActivity_.super.createNameInput();
        }

    }

    private class ShowNameInputTask
        implements Runnable
    {

        public void run() {
            MagicAlchemistLibraryActivity_.super.showNameInput();
        }

    }

    private class HideNameInputTask
        implements Runnable
    {

        public void run() {
            MagicAlchemistLibraryActivity_.super.hideNameInput();
        }

    }

    private class ConfirmDialogTask
        implements Runnable
    {

        public void run() {
            MagicAlchemistLibraryActivity_.super.showConfirmDialog();
        }

    }

    private class NoticeDialogTask
        implements Runnable
    {

        public void run() {
            MagicAlchemistLibraryActivity_.super.showNoticeDialog();
        }

    }

    private class ExitDialogTask
        implements Runnable
    {

        public void run() {
            MagicAlchemistLibraryActivity_.super.showExitDialog();
        }

    }

}
