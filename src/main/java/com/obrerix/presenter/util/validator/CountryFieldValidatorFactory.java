package com.obrerix.presenter.util.validator;

/**
 * Picks the validator for the country named in the parameters (ParameterConfiguration.getNombrePais).
 */
public class CountryFieldValidatorFactory {

    private static final String ARGENTINA = "ARGENTINA";
    private static final String URUGUAY = "URUGUAY";

    /**
     * Countries without their own rules get a validator that accepts any value.
     */
    public static CountryFieldValidator getValidatorForCountry(String nombrePais) {
        String pais = nombrePais != null ? nombrePais.trim() : "";
        if (pais.equalsIgnoreCase(ARGENTINA)) {
            return new ArgentinaFieldValidator();
        }
        if (pais.equalsIgnoreCase(URUGUAY)) {
            return new UruguayFieldValidator();
        }
        return new CountryFieldValidator() {
            @Override
            public void validateClaveTributaria(String claveTributaria) {
            }
        };
    }
}
