/*
 * Validates a Uruguayan RUT by removing dashes and spaces, requiring exactly 12 digits, and
 * recomputing the check digit from the first eleven digits with fixed weights.
 */
package com.obrerix.presenter.util.validator;

import com.obrerix.common.exception.ValidationException;

/**
 * RUT: 12 digits whose last digit is the modulo 11 check digit of the first 11.
 */
public class UruguayFieldValidator implements CountryFieldValidator {

    private static final int[] PESOS = {4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    @Override
    public void validateClaveTributaria(String claveTributaria) throws ValidationException {
        String rut = claveTributaria != null ? claveTributaria.replace("-", "").trim() : "";
        if (!rut.matches("\\d{12}")) {
            throw new ValidationException("El RUT debe tener 12 dígitos.");
        }
        int suma = 0;
        for (int i = 0; i < PESOS.length; i++) {
            suma += (rut.charAt(i) - '0') * PESOS[i];
        }
        // For example, first digits 21000000000 weigh 2*4 + 1*3 = 11, 11 % 11 = 0 and 11 - 0 = 11,
        // which becomes 0, so the twelfth digit must be 0.
        int digito = 11 - (suma % 11);
        if (digito == 11) {
            digito = 0;
        }
        if (digito == 10 || digito != rut.charAt(11) - '0') {
            throw new ValidationException("El RUT ingresado no es válido.");
        }
    }
}
