/*
 * Validates an Argentine CUIT. Dashes and surrounding spaces are removed, the value must be
 * exactly 11 digits, and the check digit is recomputed from the first ten digits.
 */
package com.obrerix.presenter.util.validator;

import com.obrerix.common.exception.ValidationException;

/**
 * CUIT: 11 digits (dashes allowed, e.g. 20-12345678-6) whose last digit is the modulo 11 check digit.
 */
public class ArgentinaFieldValidator implements CountryFieldValidator {

    private static final int[] PESOS = {5, 4, 3, 2, 7, 6, 5, 4, 3, 2};

    @Override
    public void validateClaveTributaria(String claveTributaria) throws ValidationException {
        String cuit = claveTributaria != null ? claveTributaria.replace("-", "").trim() : "";
        if (!cuit.matches("\\d{11}")) {
            throw new ValidationException("El CUIT debe tener 11 dígitos.");
        }
        int suma = 0;
        for (int i = 0; i < PESOS.length; i++) {
            suma += (cuit.charAt(i) - '0') * PESOS[i];
        }
        // For 20-12345678-6 the weighted sum is 148, 148 % 11 = 5 and 11 - 5 = 6, which matches
        // the last digit.
        int digito = 11 - (suma % 11);
        if (digito == 11) {
            digito = 0;
        }
        // A result of 10 fits in no single digit, so such a number is always rejected.
        if (digito == 10 || digito != cuit.charAt(10) - '0') {
            throw new ValidationException("El CUIT ingresado no es válido.");
        }
    }
}
