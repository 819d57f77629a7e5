/*
 * Stock query callback: an error with no arguments, or success with the article's numeric id
 * followed by its code.
 */
package com.obrerix.sync.task.listener;

public interface StockDetailTaskListener {

	public void stockQueryError();
	public void stockQueryOK(int articleId,String articleCode);
	
}
