/*
 * Holds one shuttle entry (id, locale, title, description and phone) as a Realm model object that
 * is also Serializable, and can turn itself into a PojoPoi. Each public getter and setter goes
 * through the matching realmGet$ or realmSet$ accessor rather than the field. A managed Realm
 * proxy subclass overrides those accessors to read and write the stored row, so the fields
 * themselves only hold values for an unmanaged instance. Code that reads a shuttle should
 * therefore use the accessors, never the fields directly.
 */
package ch.norberen.data.pojo;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.ch_norberen_data_pojo_PojoShuttleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class PojoShuttle extends RealmObject implements RealmModel, Serializable, ch_norberen_data_pojo_PojoShuttleRealmProxyInterface
{

	private Integer id;
	private String locale;
	private String title;
	private String description;
	private String tel;

	public PojoShuttle()
	{
		// managed Realm proxies need their object context injected
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Builds a point of interest with id -1. The shuttle has a single title, description and
	 * phone, and each is copied into the German, French and English variants, so the poi shows the
	 * same text whatever language is chosen. Values are read through realmGet$ so a managed
	 * shuttle yields its stored values.
	 */
	public PojoPoi getAsPoi()
	{
		PojoPoi p = new PojoPoi();
		p.setId(-1);
		p.setTitle_de(realmGet$title());
		p.setTitle_fr(realmGet$title());
		p.setTitle_en(realmGet$title());
		p.setDescription_de(realmGet$description());
		p.setDescription_fr(realmGet$description());
		p.setDescription_en(realmGet$description());
		p.setTel_de(realmGet$tel());
		p.setTel_fr(realmGet$tel());
		p.setTel_en(realmGet$tel());
		return p;
	}

	public String getDescription()
	{
		return realmGet$description();
	}

	public Integer getId()
	{
		return realmGet$id();
	}

	public String getLocale()
	{
		return realmGet$locale();
	}

	public String getTel()
	{
		return realmGet$tel();
	}

	public String getTitle()
	{
		return realmGet$title();
	}

	public void setDescription(String description)
	{
		realmSet$description(description);
	}

	public void setId(Integer id)
	{
		realmSet$id(id);
	}

	public void setLocale(String locale)
	{
		realmSet$locale(locale);
	}

	public void setTel(String tel)
	{
		realmSet$tel(tel);
	}

	public void setTitle(String title)
	{
		realmSet$title(title);
	}

	/**
	 * These plain field accessors serve unmanaged objects; a Realm proxy overrides them, which is
	 * why the public getters and setters call them instead of touching the fields.
	 */
	@Override
	public String realmGet$description()
	{
		return description;
	}

	@Override
	public Integer realmGet$id()
	{
		return id;
	}

	@Override
	public String realmGet$locale()
	{
		return locale;
	}

	@Override
	public String realmGet$tel()
	{
		return tel;
	}

	@Override
	public String realmGet$title()
	{
		return title;
	}

	@Override
	public void realmSet$description(String description)
	{
		this.description = description;
	}

	@Override
	public void realmSet$id(Integer id)
	{
		this.id = id;
	}

	@Override
	public void realmSet$locale(String locale)
	{
		this.locale = locale;
	}

	@Override
	public void realmSet$tel(String tel)
	{
		this.tel = tel;
	}

	@Override
	public void realmSet$title(String title)
	{
		this.title = title;
	}
}
