/*
 * Three-outcome callback: success with no payload, a failure that lists error strings, or a bare
 * invocation error.
 */
package com.obrerix.sync.task.listener;

import java.util.List;

public interface ObtainSaaSURLForTenantTaskListener {

	void urlForTenantObtained();
	void errorObtainingUrlForTenant(List<String> errors);
	void errorInvokingObtainUrlForTenant();

}
