/*
 * Holds only Contact, an immutable pair of a name and a phone number.
 */
package com.galvotra.daiwa.lib.utils;

/**
 * 通讯录
 */
public class AddressBookUtils {

    /**
     * One address-book entry.
     */
    public static class Contact {
        /**
         * Both fields are final and set once in the constructor, so a Contact never changes after
         * it is built.
         */
        private final String name;
        private final String phoneNumber;

        public Contact(String name, String phoneNumber) {
            this.name = name;
            this.phoneNumber = phoneNumber;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
