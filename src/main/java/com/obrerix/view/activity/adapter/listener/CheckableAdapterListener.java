/*
 * Callback contract with separate notifications for the all-checked and not-all-checked states.
 */
package com.obrerix.view.activity.adapter.listener;

public interface CheckableAdapterListener {
	public void allChecked();
	public void notAllChecked();
}
