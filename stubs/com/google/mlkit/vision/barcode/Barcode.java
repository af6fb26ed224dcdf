// Stand-in for ML Kit barcode scanning (not served by the registry): only the members the code calls.
package com.google.mlkit.vision.barcode;

/**
 * Holds only a format and a licence, whereas ML Kit's barcode also carries the raw value, bounds
 * and other value types.
 */
public class Barcode {
    public static final int FORMAT_PDF417 = 2048;

    private final int format;
    private final DriverLicense driverLicense;

    public Barcode(int format, DriverLicense driverLicense) {
        this.format = format;
        this.driverLicense = driverLicense;
    }

    public int getFormat() { return format; }

    public DriverLicense getDriverLicense() { return driverLicense; }

    /** The fields of a driver's licence held in a PDF417 barcode. */
    public static class DriverLicense {
        /**
         * Nine of ML Kit's licence fields; middle name, gender, issue date, issuing country and
         * document type are absent here.
         */
        private final String firstName, lastName, licenseNumber, addressState, addressCity, addressStreet,
                addressZip, birthDate, expiryDate;

        public DriverLicense(String firstName, String lastName, String licenseNumber, String addressState,
                             String addressCity, String addressStreet, String addressZip, String birthDate,
                             String expiryDate) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.licenseNumber = licenseNumber;
            this.addressState = addressState;
            this.addressCity = addressCity;
            this.addressStreet = addressStreet;
            this.addressZip = addressZip;
            this.birthDate = birthDate;
            this.expiryDate = expiryDate;
        }

        public String getFirstName() { return firstName; }
        public String getLastName() { return lastName; }
        public String getLicenseNumber() { return licenseNumber; }
        public String getAddressState() { return addressState; }
        public String getAddressCity() { return addressCity; }
        public String getAddressStreet() { return addressStreet; }
        public String getAddressZip() { return addressZip; }
        public String getBirthDate() { return birthDate; }
        public String getExpiryDate() { return expiryDate; }
    }
}
