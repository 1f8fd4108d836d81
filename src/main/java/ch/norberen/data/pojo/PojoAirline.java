/*
 * Holds one airline record as a Realm-persisted object, with most text stored three times, as
 * separate German, French and English fields. Localised getters such as getDescription, getPhone1
 * or getPlinfo ask LocaleUtils for the current language on every call and return the French field,
 * the German field, or otherwise the English one. Because of this, the result follows a language
 * change without reloading the record. The per-language getters and setters read and write the raw
 * fields directly, and that is how the record gets filled. getCkborne turns the stored text flag
 * into a Boolean.
 */
package ch.norberen.data.pojo;

import app.util.LocaleUtils;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Extending RealmObject makes each private field a stored property, so renaming, adding or
 * retyping a field changes the stored schema.
 */
public class PojoAirline extends RealmObject {
    private String id;
    private Date dLastUpdate;
    private String airline_id;
    private String name;
    private String mapid;
    /**
     * Each localised value is kept as three independent fields with suffixes _de, _fr and _en. A
     * localised getter never falls back to another language when its chosen field is null; it
     * returns that null.
     */
    private String description_de;
    private String description_fr;
    private String description_en;
    private String email;
    /**
     * There are three phone slots, and each has a number and a description per language. Slot n's
     * number comes from getPhoneN and its description from getPhoneNDesc, and both use the same
     * language test, so a number and its label always come from the same language.
     */
    private String phone1_de;
    private String phone_description1_de;
    private String phone1_fr;
    private String phone_description1_fr;
    private String phone1_en;
    private String phone_description1_en;
    private String phone2_de;
    private String phone_description2_de;
    private String phone2_fr;
    private String phone_description2_fr;
    private String phone2_en;
    private String phone_description2_en;
    private String phone3_de;
    private String phone_description3_de;
    private String phone3_fr;
    private String phone_description3_fr;
    private String phone3_en;
    private String phone_description3_en;
    private String ckearly_fr;
    private String ckearly_en;
    /**
     * The flag is stored as text rather than as a boolean. setCkborne takes the raw string and
     * getCkborne interprets it.
     */
    private String ckborne;
    private String ckearly_de;
    private String ckwebsite;
    private String website;
    private String thumb1;
    private String thumb0;
    private String hdl;
    private String plinfo_fr;
    private String plinfo_de;
    private String plinfo_en;
    private String state;
    private String code;

    /**
     * The public no-argument constructor leaves every field null. Realm needs such a constructor
     * to create instances.
     */
    public PojoAirline() {
    }

    public String getAirline_id() {
        return airline_id;
    }

    /**
     * Returns true only when the stored text is exactly "true". The comparison is case-sensitive,
     * so "True" or "1" give false. ckborne must be set before this is called, because
     * contentEquals is invoked on the field itself.
     */
    public Boolean getCkborne() {
        return ckborne.contentEquals("true");
    }

    /**
     * Chooses among the ckearly fields by the current language code. "fr" returns ckearly_fr, "de"
     * returns ckearly_de, and any other value returns ckearly_en. The match is exact, so "it" or
     * "FR" both fall through to English. The language string must be non-null because
     * contentEquals is called on it.
     */
    public String getCkearly() {
        String current = LocaleUtils.getCurrentLanguage();
        if (current.contentEquals("fr")) {
            return ckearly_fr;
        }
        if (current.contentEquals("de")) {
            return ckearly_de;
        }
        return ckearly_en;
    }

    public String getCkearly_de() {
        return ckearly_de;
    }

    public String getCkearly_en() {
        return ckearly_en;
    }

    public String getCkearly_fr() {
        return ckearly_fr;
    }

    public String getCkwebsite() {
        return ckwebsite;
    }

    public String getCode() {
        return code;
    }

    /**
     * Applies the same fr, then de, then English-default rule as getCkearly. A translation that is
     * absent for the current language comes back as null.
     */
    public String getDescription() {
        String current = LocaleUtils.getCurrentLanguage();
        if (current.contentEquals("fr")) {
            return description_fr;
        }
        if (current.contentEquals("de")) {
            return description_de;
        }
        return description_en;
    }

    public String getDescription_de() {
        return description_de;
    }

    public String getDescription_en() {
        return description_en;
    }

    public String getDescription_fr() {
        return description_fr;
    }

    public String getEmail() {
        return email;
    }

    public String getHdl() {
        return hdl;
    }

    public String getId() {
        return id;
    }

    public String getMapid() {
        return mapid;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns phone slot 1's number for the current language. It is kept in step with
     * getPhone1Desc, which applies the identical checks in the same order.
     */
    public String getPhone1() {
        String current = LocaleUtils.getCurrentLanguage();
        if (current.contentEquals("fr")) {
            return phone1_fr;
        }
        if (current.contentEquals("de")) {
            return phone1_de;
        }
        return phone1_en;
    }

    /**
     * Returns the label for slot 1. If the language tests here diverge from getPhone1, a caller
     * could show a number and a description from different languages.
     */
    public String getPhone1Desc() {
        String current = LocaleUtils.getCurrentLanguage();
        if (current.contentEquals("fr")) {
            return phone_description1_fr;
        }
        if (current.contentEquals("de")) {
            return phone_description1_de;
        }
        return phone_description1_en;
    }

    public String getPhone1_de() {
        return phone1_de;
    }

    public String getPhone1_en() {
        return phone1_en;
    }

    public String getPhone1_fr() {
        return phone1_fr;
    }

    /**
     * Slot 2 counterpart of getPhone1, using the same language order.
     */
    public String getPhone2() {
        String current = LocaleUtils.getCurrentLanguage();
        if (current.contentEquals("fr")) {
            return phone2_fr;
        }
        if (current.contentEquals("de")) {
            return phone2_de;
        }
        return phone2_en;
    }

    public String getPhone2Desc() {
        String current = LocaleUtils.getCurrentLanguage();
        if (current.contentEquals("fr")) {
            return phone_description2_fr;
        }
        if (current.contentEquals("de")) {
            return phone_description2_de;
        }
        return phone_description2_en;
    }

    public String getPhone2_de() {
        return phone2_de;
    }

    public String getPhone2_en() {
        return phone2_en;
    }

    public String getPhone2_fr() {
        return phone2_fr;
    }

    /**
     * Slot 3 counterpart of getPhone1. For an "en" locale, or any code other than "fr" or "de", it
     * returns phone3_en.
     */
    public String getPhone3() {
        String current = LocaleUtils.getCurrentLanguage();
        if (current.contentEquals("fr")) {
            return phone3_fr;
        }
        if (current.contentEquals("de")) {
            return phone3_de;
        }
        return phone3_en;
    }

    public String getPhone3Desc() {
        String current = LocaleUtils.getCurrentLanguage();
        if (current.contentEquals("fr")) {
            return phone_description3_fr;
        }
        if (current.contentEquals("de")) {
            return phone_description3_de;
        }
        return phone_description3_en;
    }

    public String getPhone3_de() {
        return phone3_de;
    }

    public String getPhone3_en() {
        return phone3_en;
    }

    public String getPhone3_fr() {
        return phone3_fr;
    }

    public String getPhone_description1_de() {
        return phone_description1_de;
    }

    public String getPhone_description1_en() {
        return phone_description1_en;
    }

    public String getPhone_description1_fr() {
        return phone_description1_fr;
    }

    public String getPhone_description2_de() {
        return phone_description2_de;
    }

    public String getPhone_description2_en() {
        return phone_description2_en;
    }

    public String getPhone_description2_fr() {
        return phone_description2_fr;
    }

    public String getPhone_description3_de() {
        return phone_description3_de;
    }

    public String getPhone_description3_en() {
        return phone_description3_en;
    }

    public String getPhone_description3_fr() {
        return phone_description3_fr;
    }

    /**
     * Uses the same language selection as the other localised getters. plinfo has no extra logic
     * beyond picking one of the three fields.
     */
    public String getPlinfo() {
        String current = LocaleUtils.getCurrentLanguage();
        if (current.contentEquals("fr")) {
            return plinfo_fr;
        }
        if (current.contentEquals("de")) {
            return plinfo_de;
        }
        return plinfo_en;
    }

    public String getPlinfo_de() {
        return plinfo_de;
    }

    public String getPlinfo_en() {
        return plinfo_en;
    }

    public String getPlinfo_fr() {
        return plinfo_fr;
    }

    public String getState() {
        return state;
    }

    public String getThumb0() {
        return thumb0;
    }

    public String getThumb1() {
        return thumb1;
    }

    public String getWebsite() {
        return website;
    }

    public Date getdLastUpdate() {
        return dLastUpdate;
    }

    public void setAirline_id(String airline_id) {
        this.airline_id = airline_id;
    }

    /**
     * Takes a String rather than a Boolean, so callers must pass exactly "true" for getCkborne to
     * report true. Passing null makes later getCkborne calls fail.
     */
    public void setCkborne(String ckborne) {
        this.ckborne = ckborne;
    }

    public void setCkearly_de(String ckearly_de) {
        this.ckearly_de = ckearly_de;
    }

    public void setCkearly_en(String ckearly_en) {
        this.ckearly_en = ckearly_en;
    }

    public void setCkearly_fr(String ckearly_fr) {
        this.ckearly_fr = ckearly_fr;
    }

    public void setCkwebsite(String ckwebsite) {
        this.ckwebsite = ckwebsite;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription_de(String description_de) {
        this.description_de = description_de;
    }

    public void setDescription_en(String description_en) {
        this.description_en = description_en;
    }

    public void setDescription_fr(String description_fr) {
        this.description_fr = description_fr;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHdl(String hdl) {
        this.hdl = hdl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMapid(String mapid) {
        this.mapid = mapid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone1_de(String phone1_de) {
        this.phone1_de = phone1_de;
    }

    public void setPhone1_en(String phone1_en) {
        this.phone1_en = phone1_en;
    }

    public void setPhone1_fr(String phone1_fr) {
        this.phone1_fr = phone1_fr;
    }

    public void setPhone2_de(String phone2_de) {
        this.phone2_de = phone2_de;
    }

    public void setPhone2_en(String phone2_en) {
        this.phone2_en = phone2_en;
    }

    public void setPhone2_fr(String phone2_fr) {
        this.phone2_fr = phone2_fr;
    }

    public void setPhone3_de(String phone3_de) {
        this.phone3_de = phone3_de;
    }

    public void setPhone3_en(String phone3_en) {
        this.phone3_en = phone3_en;
    }

    public void setPhone3_fr(String phone3_fr) {
        this.phone3_fr = phone3_fr;
    }

    public void setPhone_description1_de(String phone_description1_de) {
        this.phone_description1_de = phone_description1_de;
    }

    public void setPhone_description1_en(String phone_description1_en) {
        this.phone_description1_en = phone_description1_en;
    }

    public void setPhone_description1_fr(String phone_description1_fr) {
        this.phone_description1_fr = phone_description1_fr;
    }

    public void setPhone_description2_de(String phone_description2_de) {
        this.phone_description2_de = phone_description2_de;
    }

    public void setPhone_description2_en(String phone_description2_en) {
        this.phone_description2_en = phone_description2_en;
    }

    public void setPhone_description2_fr(String phone_description2_fr) {
        this.phone_description2_fr = phone_description2_fr;
    }

    public void setPhone_description3_de(String phone_description3_de) {
        this.phone_description3_de = phone_description3_de;
    }

    public void setPhone_description3_en(String phone_description3_en) {
        this.phone_description3_en = phone_description3_en;
    }

    public void setPhone_description3_fr(String phone_description3_fr) {
        this.phone_description3_fr = phone_description3_fr;
    }

    public void setPlinfo_de(String plinfo_de) {
        this.plinfo_de = plinfo_de;
    }

    public void setPlinfo_en(String plinfo_en) {
        this.plinfo_en = plinfo_en;
    }

    public void setPlinfo_fr(String plinfo_fr) {
        this.plinfo_fr = plinfo_fr;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setThumb0(String thumb0) {
        this.thumb0 = thumb0;
    }

    public void setThumb1(String thumb1) {
        this.thumb1 = thumb1;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Nothing in this class sets dLastUpdate by itself. The value changes only when a caller
     * passes a new Date here.
     */
    public void setdLastUpdate(Date dLastUpdate) {
        this.dLastUpdate = dLastUpdate;
    }
}
