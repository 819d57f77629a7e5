/*
 * Immutable pair of Integer ids, set once by the constructor and then only read through its
 * getters; either id may be null, since nothing checks them.
 */
package com.obrerix.common.entity.util;

import java.io.Serializable;

/**
 * Clave compuesta por dos identificadores.
 */
public class ComposeId implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id1;
	private Integer id2;

	public ComposeId(Integer id1, Integer id2) {
		this.id1 = id1;
		this.id2 = id2;
	}

	public Integer getId1() {
		return id1;
	}

	public Integer getId2() {
		return id2;
	}
}
