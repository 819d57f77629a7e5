/*
 * Adds no members to BaseView. It gives its implementers and callers a distinct type that carries
 * only BaseView's calls.
 */
package com.obrerix.view;

public interface ForgotPasswordView extends BaseView {

}
