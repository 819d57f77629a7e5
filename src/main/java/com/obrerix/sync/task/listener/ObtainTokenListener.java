/*
 * Three outcomes: success hands over the ObtenerTokenWS, one failure lists error messages, and
 * another carries nothing.
 */
package com.obrerix.sync.task.listener;

import com.obrerix.common.entity.ws.ObtenerTokenWS;

import java.util.List;

public interface ObtainTokenListener {

	void tokenObtained(ObtenerTokenWS token);
	void errorObtainingToken(List<String> errors);
	void errorInvokingObtainToken();

}
