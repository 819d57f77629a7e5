package com.brimeren.android.ui.mvp.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * The View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener onKey onTouch
 onEditorAction callbacks.
 *
 */
public interface InteractionController {

    /**
     * Handle view click.
     *
     * @param view the view
     */
    void handleClick(View view);

    /**
     * Handle view long click.
     *
     * @param view the view
     * @return the boolean
     */
    boolean handleOnLongClick(View view);

    /**
     * Handle view item click.
     *
     * @param adapterView the adapter view
     * @param view the view
     * @param positionItem the position item
     * @param id the id
     */
    void handleOnItemClick(AdapterView<?> adapterView, View view, int positionItem, long id);

    /**
     * Override this method if you want to handle in the presenter implementor
     * the onKey callback method for TextViews that needs this callback, to get over all events
     * fired, such as character added, if the user deleted or not, etc.
     *
     * @param view     the view
     * @param keyCode  the key code of the key pressed
     * @param keyEvent the KeyEvent
     * @return the boolean that indicates if it's consumed or not the event
     */
    public boolean handleOnKey(View view, int keyCode, KeyEvent keyEvent);

    /**
     * Override this method if you want to handle in the presenter implementor
     * the onTouch callback method.
     *
     * @param view the view touched
     * @param motionEvent the MotionEvent event
     * @return the boolean that indicates if it's consumed or not the event
     */
    public boolean handleOnTouch(View view, MotionEvent motionEvent);

    /**
     * Override this method if you want to handle in the presenter implementor
     * the onEditorAction callback method.
     *
     * @param view the view
     * @param actionId   the actionId
     * @param keyEvent the keyEvent
     * @return the boolean that indicates if it's consumed or not the event
     */
    public boolean handleOnEditorAction(TextView view, int actionId, KeyEvent keyEvent);
}
