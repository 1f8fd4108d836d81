/*
 * Stores one weather forecast entry as a Realm model. Each entry has a date, short date labels in
 * German, English and French, current, maximum and minimum temperature as text, an image code, and
 * a forecast text in the same three languages. Instances sort by date through compareTo. As in the
 * other models, every public getter and setter delegates to a realmGet$ or realmSet$ accessor. A
 * managed Realm proxy overrides those accessors to reach the stored row, while the fields only
 * back unmanaged objects.
 */
package ch.norberen.data.pojo;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.ch_norberen_data_pojo_PojoWeatherRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class PojoWeather extends RealmObject implements Comparable<PojoWeather>, RealmModel, ch_norberen_data_pojo_PojoWeatherRealmProxyInterface
{

	/**
	 * The only value compareTo looks at, so it decides where an entry falls in a sorted forecast
	 * list.
	 */
	private Date date;
	/**
	 * Date labels are kept ready to display per language rather than formatted from date at
	 * runtime.
	 */
	private String date_short_de;
	private String date_short_en;
	private String date_short_fr;

	/**
	 * Temperatures are stored as strings, so they are shown exactly as received and are never
	 * compared or calculated on here.
	 */
	private String temp;
	private String temp_max;
	private String temp_min;

	/**
	 * Boxed Integer, so it stays null until a value is set.
	 */
	private Integer img_code;

	/**
	 * One forecast text per supported language; the caller picks the field matching the current
	 * language.
	 */
	private String text_de;
	private String text_en;
	private String text_fr;

	public PojoWeather()
	{
		// managed Realm proxies need their object context injected
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public Date getDate()
	{
		return realmGet$date();
	}

	public String getDate_short_de()
	{
		return realmGet$date_short_de();
	}

	public String getDate_short_en()
	{
		return realmGet$date_short_en();
	}

	public String getDate_short_fr()
	{
		return realmGet$date_short_fr();
	}

	public Integer getImg_code()
	{
		return realmGet$img_code();
	}

	public String getTemp()
	{
		return realmGet$temp();
	}

	public String getTemp_max()
	{
		return realmGet$temp_max();
	}

	public String getTemp_min()
	{
		return realmGet$temp_min();
	}

	public String getText_de()
	{
		return realmGet$text_de();
	}

	public String getText_en()
	{
		return realmGet$text_en();
	}

	public String getText_fr()
	{
		return realmGet$text_fr();
	}

	public void setDate(Date date)
	{
		realmSet$date(date);
	}

	public void setDate_short_de(String date_short_de)
	{
		realmSet$date_short_de(date_short_de);
	}

	public void setDate_short_en(String date_short_en)
	{
		realmSet$date_short_en(date_short_en);
	}

	public void setDate_short_fr(String date_short_fr)
	{
		realmSet$date_short_fr(date_short_fr);
	}

	public void setImg_code(Integer img_code)
	{
		realmSet$img_code(img_code);
	}

	public void setTemp(String temp)
	{
		realmSet$temp(temp);
	}

	public void setTemp_max(String temp_max)
	{
		realmSet$temp_max(temp_max);
	}

	public void setTemp_min(String temp_min)
	{
		realmSet$temp_min(temp_min);
	}

	public void setText_de(String text_de)
	{
		realmSet$text_de(text_de);
	}

	public void setText_en(String text_en)
	{
		realmSet$text_en(text_en);
	}

	public void setText_fr(String text_fr)
	{
		realmSet$text_fr(text_fr);
	}

	/**
	 * Orders entries by date, earliest first, using Date.compareTo. For example, a forecast dated
	 * on the 3rd compares below one dated on the 4th and returns a negative number. Both dates are
	 * read through realmGet$, so managed proxies compare their stored dates.
	 */
	@Override
	public int compareTo(PojoWeather p)
	{
		return realmGet$date().compareTo(p.realmGet$date());
	}

	/**
	 * Plain field accessors for unmanaged objects; Realm proxies override them, so the public
	 * methods above route through these rather than the fields.
	 */
	@Override
	public Date realmGet$date()
	{
		return date;
	}

	@Override
	public String realmGet$date_short_de()
	{
		return date_short_de;
	}

	@Override
	public String realmGet$date_short_en()
	{
		return date_short_en;
	}

	@Override
	public String realmGet$date_short_fr()
	{
		return date_short_fr;
	}

	@Override
	public Integer realmGet$img_code()
	{
		return img_code;
	}

	@Override
	public String realmGet$temp()
	{
		return temp;
	}

	@Override
	public String realmGet$temp_max()
	{
		return temp_max;
	}

	@Override
	public String realmGet$temp_min()
	{
		return temp_min;
	}

	@Override
	public String realmGet$text_de()
	{
		return text_de;
	}

	@Override
	public String realmGet$text_en()
	{
		return text_en;
	}

	@Override
	public String realmGet$text_fr()
	{
		return text_fr;
	}

	@Override
	public void realmSet$date(Date date)
	{
		this.date = date;
	}

	@Override
	public void realmSet$date_short_de(String date_short_de)
	{
		this.date_short_de = date_short_de;
	}

	@Override
	public void realmSet$date_short_en(String date_short_en)
	{
		this.date_short_en = date_short_en;
	}

	@Override
	public void realmSet$date_short_fr(String date_short_fr)
	{
		this.date_short_fr = date_short_fr;
	}

	@Override
	public void realmSet$img_code(Integer img_code)
	{
		this.img_code = img_code;
	}

	@Override
	public void realmSet$temp(String temp)
	{
		this.temp = temp;
	}

	@Override
	public void realmSet$temp_max(String temp_max)
	{
		this.temp_max = temp_max;
	}

	@Override
	public void realmSet$temp_min(String temp_min)
	{
		this.temp_min = temp_min;
	}

	@Override
	public void realmSet$text_de(String text_de)
	{
		this.text_de = text_de;
	}

	@Override
	public void realmSet$text_en(String text_en)
	{
		this.text_en = text_en;
	}

	@Override
	public void realmSet$text_fr(String text_fr)
	{
		this.text_fr = text_fr;
	}
}
