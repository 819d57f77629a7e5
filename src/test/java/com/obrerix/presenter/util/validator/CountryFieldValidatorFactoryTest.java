/*
 * Checks the per-country tax-key validators that CountryFieldValidatorFactory hands out: Argentina
 * and Uruguay verify a check digit, while Chile and a null country get a validator that accepts
 * anything, even an empty key.
 */
package com.obrerix.presenter.util.validator;

import static org.junit.Assert.fail;

import com.obrerix.common.exception.ValidationException;

import org.junit.Test;

public class CountryFieldValidatorFactoryTest {

    /**
     * Passes only when the key is refused with a ValidationException; acceptance fails the test,
     * and any other exception escapes it.
     */
    private static void assertRejected(CountryFieldValidator validator, String claveTributaria) {
        try {
            validator.validateClaveTributaria(claveTributaria);
            fail("accepted " + claveTributaria);
        } catch (ValidationException expected) {
        }
    }

    @Test
    public void argentinaChecksTheCuitCheckDigit() {
        CountryFieldValidator validator = CountryFieldValidatorFactory.getValidatorForCountry("Argentina");
        // Under the CUIT rule the weights 5,4,3,2,7,6,5,4,3,2 over 2012345678 sum to 148, 148 mod
        // 11 = 5 and 11 − 5 = 6, so 6 passes and 5 fails, with or without hyphens.
        validator.validateClaveTributaria("20-12345678-6");
        validator.validateClaveTributaria("20123456786");
        assertRejected(validator, "20-12345678-5");
        assertRejected(validator, "2012345678");
        assertRejected(validator, "");
    }

    @Test
    public void uruguayChecksTheRutCheckDigitAndOtherCountriesAcceptAnything() {
        CountryFieldValidator validator = CountryFieldValidatorFactory.getValidatorForCountry("URUGUAY");
        validator.validateClaveTributaria("211234560019");
        assertRejected(validator, "211234560018");

        CountryFieldValidatorFactory.getValidatorForCountry("Chile").validateClaveTributaria("76.123.456-K");
        CountryFieldValidatorFactory.getValidatorForCountry(null).validateClaveTributaria("");
    }
}
