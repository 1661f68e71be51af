/*
 * Holds one contact's zip, street, email, name, region, city and phone as plain mutable strings.
 * Each value is reachable both as a public field and through a matching getter and setter, and
 * both routes read and write the same value. No value is checked or required: the no-argument
 * constructor leaves every field null. toString joins all seven fields into one line of text.
 */
package app.profile.model;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class Contact {

    public String zip;
    public String street;
    public String email;
    public String name;
    public String region;
    public String city;
    public String phone;

    public Contact() {
    }

    /**
     * Only zip is set here; the other six fields stay null until they are assigned.
     */
    public Contact(String zip) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        // Each decoded label piece comes before one field and each field is closed with a single
        // quote. A null field appears as the text null through string concatenation, and the
        // result ends with a closing brace.
        return XorDecoder.decode(new byte[]{}, 37) + zip + '\''
                + StringDecryptor.decrypt2(new byte[]{}, 132) + street + '\''
                + StringDecryptor.decrypt2(new byte[]{}, 76) + name + '\''
                + StringDecryptor.decrypt2(new byte[]{}, 187) + region + '\''
                + XorDecoder.decode(new byte[]{}, 41) + city + '\''
                + StringDecryptor.decrypt2(new byte[]{}, 149) + email + '\''
                + StringDecryptor.decrypt2(new byte[]{}, 10) + phone + '\'' +
                '}';
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getZip() {
        return zip;
    }

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

}
