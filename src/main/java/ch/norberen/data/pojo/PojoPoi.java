/*
 * Holds one point of interest as a Realm-stored object: French, German and English text, two image
 * path and filename pairs, and lists of categories, dishes, offers and locations. Every public
 * getter and setter goes through the realmGet$/realmSet$ accessors at the bottom rather than
 * touching fields, so a Realm proxy that overrides those accessors sees each read and write. The
 * unsuffixed text getters pick one language variant from LocaleUtils' current language. The dish
 * and offer getters return only entries whose date window contains the current time, while the add
 * methods work on the full stored lists.
 */
package ch.norberen.data.pojo;

import ch.norberen.data.ApiLoader;

import app.util.LocaleUtils;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.ch_norberen_data_pojo_PojoPoiRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.List;

// Point of Interest
public class PojoPoi extends RealmObject implements RealmModel, ch_norberen_data_pojo_PojoPoiRealmProxyInterface {

    /**
     * Used alone by hashCode, so it identifies the object for hashing regardless of every other
     * field.
     */
    private Integer id;
    private Integer web_id;
    private String share_url;
    /**
     * Each localized field comes in fr, de and en variants; getTitle, getDescription, getOpen,
     * getPhoneNumber and getPreview choose among them.
     */
    private String title_fr;
    private String title_de;
    private String title_en;
    private String description_fr;
    private String description_de;
    private String description_en;
    /**
     * Paired by suffix: image_path1 goes with image_filename1 and image_path2 with
     * image_filename2. getMainImagePath joins a pair by plain concatenation, so a path must carry
     * its own trailing separator.
     */
    private String image_filename1;
    private String image_filename2;
    private String image_path1;
    private String image_path2;
    private String avi_id;
    private String open_fr;
    private String open_de;
    private String open_en;
    private String tel_fr;
    private String tel_de;
    private String tel_en;
    private String preview_fr;
    private String preview_de;
    private String preview_en;
    private RealmList<PojoPoiCat> category;
    /**
     * dishes and offers hold every stored entry, expired or not; only getDishes and getOffers
     * filter by date.
     */
    private RealmList<PojoDish> dishes;
    private RealmList<PojoOffer> offers;
    private RealmList<PojoLocation> locations;
    private String state;
    private Date last_update;
    private String color;

    // has no Realm accessors, so it is not stored in the database
    private List<ApiLoader.LoaderCategory> category_ids;

    /**
     * No field is initialized here, so every list starts null until a setter assigns one or
     * addOffer/addDish creates it.
     */
    public PojoPoi() {
        // managed proxies need their Realm context before use
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Creates an empty offers list on first use, then appends the offer unless contains already
     * reports it, so adding the same offer twice leaves one entry. It works on the stored list
     * directly, so expired offers stay in it and still count for the duplicate check.
     */
    public void addOffer(PojoOffer offer) {
        if (realmGet$offers() == null) {
            realmSet$offers(new RealmList<>());
        }
        if (!realmGet$offers().contains(offer)) {
            realmGet$offers().add(offer);
        }
    }

    /**
     * Same pattern as addOffer for dishes: lazy list creation, then an append that skips an entry
     * the list already contains.
     */
    public void addDish(PojoDish dish) {
        if (realmGet$dishes() == null) {
            realmSet$dishes(new RealmList<>());
        }
        if (!realmGet$dishes().contains(dish)) {
            realmGet$dishes().add(dish);
        }
    }

    /**
     * Returns the first usable image as path plus filename, trying pair 1 before pair 2. A part
     * counts only when non-null and longer than one character, so a one-character value is treated
     * as missing. For example, path1 "img/" with filename1 "a.jpg" gives "img/a.jpg" even when
     * pair 2 is set, while path1 "/" falls through to pair 2.
     */
    public String getMainImagePath() {
        if (realmGet$image_path1() != null &&  realmGet$image_path1().length() > 1 && realmGet$image_filename1() != null && realmGet$image_filename1().length() > 1) {
            return realmGet$image_path1() + realmGet$image_filename1();
        } else if (realmGet$image_path2() != null &&  realmGet$image_path2().length() > 1 && realmGet$image_filename2() != null && realmGet$image_filename2().length() > 1) {
            return realmGet$image_path2() + realmGet$image_filename2();
        } else {
            // Callers get an empty string, never null, when neither pair qualifies.
            return "";
        }
    }

    public String getAvi_id() {
        return realmGet$avi_id();
    }

    public void setAvi_id(String avi_id) {
        realmSet$avi_id(avi_id);
    }

    public RealmList<PojoPoiCat> getCategory() {
        return realmGet$category();
    }

    public void setCategory(RealmList<PojoPoiCat> categoy) {
        realmSet$category(categoy);
    }

    public String getColor() {
        return realmGet$color();
    }

    public void setColor(String color) {
        realmSet$color(color);
    }

    public String getImage_filename1() {
        return realmGet$image_filename1();
    }

    public void setImage_filename1(String image_filename1) {
        realmSet$image_filename1(image_filename1);
    }

    public String getImage_filename2() {
        return realmGet$image_filename2();
    }

    public void setImage_filename2(String image_filename2) {
        realmSet$image_filename2(image_filename2);
    }

    public String getImage_path1() {
        return realmGet$image_path1();
    }

    public void setImage_path1(String image_path1) {
        realmSet$image_path1(image_path1);
    }

    public String getImage_path2() {
        return realmGet$image_path2();
    }

    public void setImage_path2(String image_path2) {
        realmSet$image_path2(image_path2);
    }

    /**
     * Builds a new list of the dishes current at call time; adding to or removing from the result
     * leaves the stored list unchanged. Returns null when no dishes list was ever set, and an
     * empty list when none is current.
     */
    public RealmList<PojoDish> getDishes() {
        if (realmGet$dishes() != null) {
        RealmList<PojoDish> dishes = new RealmList<>();
            Date date = new Date();
            // The accessor returns a raw RealmList, hence the cast to iterate typed entries.
            for (PojoDish dish : (RealmList<PojoDish>) realmGet$dishes()) {
                // Both bounds are strict: a dish is kept only if it started before now and ends
                // after now, so one starting or ending at exactly this instant is dropped. With
                // now at noon, a dish running from yesterday to tomorrow is kept and one that
                // ended this morning is not. Each dish needs non-null start and end dates, since
                // both are dereferenced.
                if (dish.getStart_date().before(date) && dish.getEnd_date().after(date)) {
                    dishes.add(dish);
                }
            }
            return dishes;
        }
        return null;
    }

    /**
     * Replaces the whole stored list, expired entries included; passing null makes getDishes
     * return null.
     */
    public void setDishes(RealmList<PojoDish> dishes) {
        realmSet$dishes(dishes);
    }

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    @Override
    public int hashCode() {
        // Integer's hash is its value, so id 42 gives 42; a null id gives -1, the same as an id of
        // -1.
        return (realmGet$id() != null) ? realmGet$id().hashCode() : -1;
    }

    public RealmList<PojoLocation> getLocations() {
        return realmGet$locations();
    }

    public void setLocations(RealmList<PojoLocation> locations) {
        realmSet$locations(locations);
    }

    /**
     * Filters offers by the same strict start/end window as getDishes and likewise returns a fresh
     * list, an empty list when none is current, or null when the stored list is null.
     */
    public RealmList<PojoOffer> getOffers() {
        if (realmGet$offers() != null) {
            RealmList<PojoOffer> offers = new RealmList<>();
            Date date = new Date();
            for (PojoOffer offer : (RealmList<PojoOffer>) realmGet$offers()) {
                if (offer.getStart_date().before(date) && offer.getEnd_date().after(date)) {
                    offers.add(offer);
                }
            }
            return offers;
        }
        return null;
    }

    /**
     * Replaces the whole stored offers list; addOffer later appends to whatever list is set here.
     */
    public void setOffers(RealmList<PojoOffer> offers) {
        realmSet$offers(offers);
    }

    public String getState() {
        return realmGet$state();
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public String getTitle_fr() {
        return realmGet$title_fr();
    }

    public String getTitle_de() {
        return realmGet$title_de();
    }

    public String getTitle_en() {
        return realmGet$title_en();
    }

    public void setTitle_fr(String title_fr) {
        realmSet$title_fr(title_fr);
    }

    public void setTitle_de(String title_de) {
        realmSet$title_de(title_de);
    }

    public void setTitle_en(String title_en) {
        realmSet$title_en(title_en);
    }

    public String getTel_fr() {
        return realmGet$tel_fr();
    }

    public String getTel_de() {
        return realmGet$tel_de();
    }

    public String getTel_en() {
        return realmGet$tel_en();
    }

    public void setTel_fr(String tel_fr) {
        realmSet$tel_fr(tel_fr);
    }

    public void setTel_de(String tel_de) {
        realmSet$tel_de(tel_de);
    }

    public void setTel_en(String tel_en) {
        realmSet$tel_en(tel_en);
    }

    public String getDescription_fr() {
        return realmGet$description_fr();
    }

    public String getDescription_de() {
        return realmGet$description_de();
    }

    public String getDescription_en() {
        return realmGet$description_en();
    }

    public void setDescription_fr(String description_fr) {
        realmSet$description_fr(description_fr);
    }

    public void setDescription_de(String description_de) {
        realmSet$description_de(description_de);
    }

    public void setDescription_en(String description_en) {
        realmSet$description_en(description_en);
    }

    public String getOpen_fr() {
        return realmGet$open_fr();
    }

    public String getOpen_de() {
        return realmGet$open_de();
    }

    public String getOpen_en() {
        return realmGet$open_en();
    }

    public void setOpen_fr(String open_fr) {
        realmSet$open_fr(open_fr);
    }

    public void setOpen_de(String open_de) {
        realmSet$open_de(open_de);
    }

    public void setOpen_en(String open_en) {
        realmSet$open_en(open_en);
    }

    public Date getLast_update() {
        return realmGet$last_update();
    }

    public void setLast_update(Date last_update) {
        realmSet$last_update(last_update);
    }

    /**
     * Maps "de", "en" and "fr" to their title fields and any other code, such as "it", to the
     * English title. If the chosen field was never set the result is null, with no fallback to
     * another language. The language must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public String getTitle() {
        switch (LocaleUtils.getCurrentLanguage()) {
            case "de":
                return getTitle_de();
            case "en":
                return getTitle_en();
            case "fr":
                return getTitle_fr();
            default:
                return getTitle_en();
        }
    }

    /**
     * Same de/en/fr mapping and English fallback as getTitle, applied to the description fields.
     */
    public String getDescription() {
        switch (LocaleUtils.getCurrentLanguage()) {
            case "de":
                return getDescription_de();
            case "en":
                return getDescription_en();
            case "fr":
                return getDescription_fr();
            default:
                return getDescription_en();
        }
    }

    /**
     * Opening text by current language, English for any unlisted code.
     */
    public String getOpen() {
        switch (LocaleUtils.getCurrentLanguage()) {
            case "de":
                return getOpen_de();
            case "en":
                return getOpen_en();
            case "fr":
                return getOpen_fr();
            default:
                return getOpen_en();
        }
    }

    /**
     * Each language keeps its own tel field, so the number returned can differ by language;
     * English is used for any unlisted code.
     */
    public String getPhoneNumber() {
        switch (LocaleUtils.getCurrentLanguage()) {
            case "de":
                return getTel_de();
            case "en":
                return getTel_en();
            case "fr":
                return getTel_fr();
            default:
                return getTel_en();
        }
    }

    public Integer getWeb_id() {
        return realmGet$web_id();
    }

    public void setWeb_id(Integer web_id) {
        realmSet$web_id(web_id);
    }

    /**
     * Nothing in this class links category_ids to the category list; setting one leaves the other
     * unchanged.
     */
    public List<ApiLoader.LoaderCategory> getCategory_ids() {
        return category_ids;
    }

    public void setCategory_ids(List<ApiLoader.LoaderCategory> category_ids) {
        this.category_ids = category_ids;
    }

    public String getPreview_fr() {
        return realmGet$preview_fr();
    }

    public String getPreview_de() {
        return realmGet$preview_de();
    }

    public String getPreview_en() {
        return realmGet$preview_en();
    }

    public void setPreview_fr(String preview_fr) {
        realmSet$preview_fr(preview_fr);
    }

    public void setPreview_de(String preview_de) {
        realmSet$preview_de(preview_de);
    }

    public void setPreview_en(String preview_en) {
        realmSet$preview_en(preview_en);
    }

    /**
     * Preview text by current language, English for any unlisted code.
     */
    public String getPreview() {
        switch (LocaleUtils.getCurrentLanguage()) {
            case "de":
                return getPreview_de();
            case "en":
                return getPreview_en();
            case "fr":
                return getPreview_fr();
            default:
                return getPreview_en();
        }
    }

    public String getShare_url() {
        return realmGet$share_url();
    }

    public void setShare_url(String share_url) {
        realmSet$share_url(share_url);
    }

    // Accessors

    @Override
    public String realmGet$avi_id() {
        // In this class each realmGet$ returns its field and each realmSet$ assigns it with no
        // checks, so a list passed to a setter is the same object later returned by its getter.
        return avi_id;
    }

    @Override
    public RealmList realmGet$category() {
        return category;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public String realmGet$description_de() {
        return description_de;
    }

    @Override
    public String realmGet$description_en() {
        return description_en;
    }

    @Override
    public String realmGet$description_fr() {
        return description_fr;
    }

    @Override
    public RealmList realmGet$dishes() {
        return dishes;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image_filename1() {
        return image_filename1;
    }

    @Override
    public String realmGet$image_filename2() {
        return image_filename2;
    }

    @Override
    public String realmGet$image_path1() {
        return image_path1;
    }

    @Override
    public String realmGet$image_path2() {
        return image_path2;
    }

    @Override
    public Date realmGet$last_update() {
        return last_update;
    }

    @Override
    public RealmList realmGet$locations() {
        return locations;
    }

    /**
     * List accessors use the raw RealmList type, which is why getDishes and getOffers cast before
     * iterating.
     */
    @Override
    public RealmList realmGet$offers() {
        return offers;
    }

    @Override
    public String realmGet$open_de() {
        return open_de;
    }

    @Override
    public String realmGet$open_en() {
        return open_en;
    }

    @Override
    public String realmGet$open_fr() {
        return open_fr;
    }

    @Override
    public String realmGet$preview_de() {
        return preview_de;
    }

    @Override
    public String realmGet$preview_en() {
        return preview_en;
    }

    @Override
    public String realmGet$preview_fr() {
        return preview_fr;
    }

    @Override
    public String realmGet$share_url() {
        return share_url;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public String realmGet$tel_de() {
        return tel_de;
    }

    @Override
    public String realmGet$tel_en() {
        return tel_en;
    }

    @Override
    public String realmGet$tel_fr() {
        return tel_fr;
    }

    @Override
    public String realmGet$title_de() {
        return title_de;
    }

    @Override
    public String realmGet$title_en() {
        return title_en;
    }

    @Override
    public String realmGet$title_fr() {
        return title_fr;
    }

    @Override
    public Integer realmGet$web_id() {
        return web_id;
    }

    @Override
    public void realmSet$avi_id(String value) {
        avi_id = value;
    }

    @Override
    public void realmSet$category(RealmList value) {
        category = value;
    }

    @Override
    public void realmSet$color(String value) {
        color = value;
    }

    @Override
    public void realmSet$description_de(String value) {
        description_de = value;
    }

    @Override
    public void realmSet$description_en(String value) {
        description_en = value;
    }

    @Override
    public void realmSet$description_fr(String value) {
        description_fr = value;
    }

    @Override
    public void realmSet$dishes(RealmList value) {
        dishes = value;
    }

    @Override
    public void realmSet$id(Integer value) {
        id = value;
    }

    @Override
    public void realmSet$image_filename1(String value) {
        image_filename1 = value;
    }

    @Override
    public void realmSet$image_filename2(String value) {
        image_filename2 = value;
    }

    @Override
    public void realmSet$image_path1(String value) {
        image_path1 = value;
    }

    @Override
    public void realmSet$image_path2(String value) {
        image_path2 = value;
    }

    @Override
    public void realmSet$last_update(Date value) {
        last_update = value;
    }

    @Override
    public void realmSet$locations(RealmList value) {
        locations = value;
    }

    @Override
    public void realmSet$offers(RealmList value) {
        offers = value;
    }

    @Override
    public void realmSet$open_de(String value) {
        open_de = value;
    }

    @Override
    public void realmSet$open_en(String value) {
        open_en = value;
    }

    @Override
    public void realmSet$open_fr(String value) {
        open_fr = value;
    }

    @Override
    public void realmSet$preview_de(String value) {
        preview_de = value;
    }

    @Override
    public void realmSet$preview_en(String value) {
        preview_en = value;
    }

    @Override
    public void realmSet$preview_fr(String value) {
        preview_fr = value;
    }

    @Override
    public void realmSet$share_url(String value) {
        share_url = value;
    }

    @Override
    public void realmSet$state(String value) {
        state = value;
    }

    @Override
    public void realmSet$tel_de(String value) {
        tel_de = value;
    }

    @Override
    public void realmSet$tel_en(String value) {
        tel_en = value;
    }

    @Override
    public void realmSet$tel_fr(String value) {
        tel_fr = value;
    }

    @Override
    public void realmSet$title_de(String value) {
        title_de = value;
    }

    @Override
    public void realmSet$title_en(String value) {
        title_en = value;
    }

    @Override
    public void realmSet$title_fr(String value) {
        title_fr = value;
    }

    @Override
    public void realmSet$web_id(Integer value) {
        web_id = value;
    }
}
