/*
 * Builds a contact from a JSON object and turns its parts into ContentValues rows keyed by
 * ContactsContract data kinds. The constructor reads the names, the phone and email arrays, the
 * address object and the website, filling the private fields through the private parsers. The
 * public AsContentValues methods then read those fields, so they also reflect any later setter
 * calls. Each row carries a MIMETYPE and a type column but no raw contact id.
 */
package com.pelvera.internal.js;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.provider.ContactsContract;

import com.pelvera.internal.utilities.StringJoiner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(19)
@SuppressWarnings({"WeakerAccess", "unused"})

/**
 * Represents a contact read from JSON, with helpers to turn it into contact data rows.
 */
class Contact {

    //<editor-fold desc="Member Variables">
    private String firstName;

    private String lastName;

    private String organizationName;

    // Null until the constructor sees a phoneNumbers array; getPhonesAsContentValuesList treats
    // null as no phones.
    private ArrayList<Phone> phones;

    private ArrayList<Email> emails;

    private String website;

    // One comma-joined string, or null when the JSON had no address object.
    private String address;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public Contact(JSONObject jsonObject) throws JSONException {

        // optString yields an empty string for absent keys, so the emptiness checks below never
        // see null.
        firstName = jsonObject.optString("firstName");
        lastName = jsonObject.optString("lastName");
        organizationName = jsonObject.optString("organizationName");

        // At least one name field must be non-empty; a JSON object holding only phoneNumbers, for
        // example, throws here.
        if (firstName.isEmpty() && lastName.isEmpty() && organizationName.isEmpty()) {
            throw new JSONException(
                    "Missing one of the following required fields: firstName, lastName, organizationName"
            );
        }

        //One of these fields are required. Use org name if first/last name are not set.
        if (firstName.isEmpty() && lastName.isEmpty()) {
            // Copies the organization into lastName so the contact still has a name;
            // organizationName "Foo" with no names gives firstName "" and lastName "Foo".
            lastName = organizationName;
        }

        // Arrays are parsed only when present and actually arrays; a parse error in any element
        // propagates, and no Contact is built.
        if (jsonObject.optJSONArray("phoneNumbers") != null) {
            setPhoneNumbers(jsonObject.optJSONArray("phoneNumbers"));
        }

        if (jsonObject.optJSONArray("emailAddresses") != null) {
            setEmailAddresses(jsonObject.optJSONArray("emailAddresses"));
        }

        JSONObject addressObject = jsonObject.optJSONObject("address");
        if (addressObject != null) {
            setAddress(addressObject);
        }

        // Website is always a string, empty when absent, so getWebsiteAsContentValues puts an
        // empty DATA value rather than null.
        website = jsonObject.optString("website");
    }
    //</editor-fold>

    //<editor-fold desc="Getters / Setters">
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public ArrayList<Phone> getPhones() {
        return phones;
    }

    // Builds one Phone data row per stored phone, in list order, and returns an empty list, never
    // null, when phones is null.
    public List<ContentValues> getPhonesAsContentValuesList() {
        List<ContentValues> result = new ArrayList<>();
        if (getPhones() != null) {
            for (Phone phone : getPhones()) {
                ContentValues vals = new ContentValues();
                vals.put(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                vals.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getNumber());
                vals.put(ContactsContract.CommonDataKinds.Phone.TYPE, phone.getType());
                // Only TYPE_MAIN numbers are marked primary, so several main numbers each get
                // IS_PRIMARY 1, and other types get no flag at all.
                if (phone.getType() == ContactsContract.CommonDataKinds.Phone.TYPE_MAIN)
                    vals.put(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY, 1);
                result.add(vals);
            }
        }
        return result;
    }

    public void setPhones(ArrayList<Phone> phones) {
        this.phones = phones;
    }

    public ArrayList<Email> getEmails() {
        return emails;
    }

    // Same shape as the phone rows: one Email row per entry, the int type copied as is, and an
    // empty list when emails is null.
    public List<ContentValues> getEmailsAsContentValuesList() {
        List<ContentValues> result = new ArrayList<>();
        if (getEmails() != null) {
            for (Email email : getEmails()) {
                ContentValues vals = new ContentValues();
                vals.put(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                vals.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email.getEmailAddress());
                vals.put(ContactsContract.CommonDataKinds.Email.TYPE, email.getType());
                result.add(vals);
            }
        }
        return result;
    }

    public void setEmails(ArrayList<Email> emails) {
        this.emails = emails;
    }

    public String getWebsite() {
        return website;
    }

    // Always returns a work-typed Website row, even when website is empty, leaving the choice of
    // whether to insert it to the caller.
    public ContentValues getWebsiteAsContentValues() {
        ContentValues vals = new ContentValues();
        vals.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
        vals.put(ContactsContract.CommonDataKinds.Website.DATA, website);
        vals.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK);
        return vals;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAddress() {
        return address;
    }

    // Returns a work-typed postal row with the whole address as FORMATTED_ADDRESS; the value is
    // null when no address object was parsed.
    public ContentValues getAddressAsContentValues() {
        ContentValues vals = new ContentValues();
        vals.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        vals.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address);
        vals.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
        return vals;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    //</editor-fold>

    //<editor-fold desc="Private Methods">
    private void setAddress(JSONObject jsonObject) {

        // Joins the five parts with ", " in street, city, state, zip, countryCode order; missing
        // keys arrive here as empty strings from optString.
        address = new StringJoiner(", ")
                .addString(jsonObject.optString("street"))
                .addString(jsonObject.optString("city"))
                .addString(jsonObject.optString("state"))
                .addString(jsonObject.optString("zip"))
                .addString(jsonObject.optString("countryCode"))
                .format();
    }

    // Replaces any earlier list, then requires every element to be an object with an integer type
    // and a number string; getJSONObject and getString throw on a wrong or missing value.
    private void setPhoneNumbers(JSONArray phoneNumbers) throws JSONException {
        phones = new ArrayList<>();
        for (int i = 0; i < phoneNumbers.length(); i++) {
            JSONObject phone = phoneNumbers.getJSONObject(i);
            // -1 doubles as the missing marker, so a type that is absent or not numeric, and also
            // an explicit type of -1, makes the whole parse throw.
            int type = phone.optInt("type", -1);
            if (type != -1) {
                this.phones.add(new Phone(type, phone.getString("number")));
            } else {
                throw new JSONException("Invalid or missing type for phone number: " + phone.toString());
            }
        }
    }

    // Mirrors setPhoneNumbers for the emailAddresses array, reading each address from the
    // emailAddress key.
    private void setEmailAddresses(JSONArray emailAddresses) throws JSONException {
        emails = new ArrayList<>();
        for (int i = 0; i < emailAddresses.length(); i++) {
            JSONObject email = emailAddresses.getJSONObject(i);
            int type = email.optInt("type", -1);
            if (type != -1) {
                this.emails.add(new Email(type, email.getString("emailAddress")));
            } else {
                throw new JSONException("Invalid or missing type for email address: " + email.toString());
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="Sub-structures">

    class Phone {
        /**
         * The int is written unchanged as the row's Phone.TYPE value.
         */
        private int type;
        private String number;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        Phone(int type, String number) {
            this.type = type;
            this.number = number;
        }
    }

    // Inner, non-static class, so each instance keeps a reference to its Contact; its type is
    // written unchanged as Email.TYPE.
    class Email {
        private int type;
        private String emailAddress;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        Email(int type, String emailAddress) {
            this.type = type;
            this.emailAddress = emailAddress;
        }
    }
    //</editor-fold>

}
