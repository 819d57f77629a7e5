package com.obrerix.presenter.util.validator;

import com.obrerix.common.exception.ValidationException;

/**
 * Country rules for fields whose format depends on the country, such as the tax id.
 */
public interface CountryFieldValidator {

    /**
     * Throws with a message for the user when the tax id is not valid.
     */
    void validateClaveTributaria(String claveTributaria) throws ValidationException;
}
