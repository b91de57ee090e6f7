/*
 * Plain holder for one song row's values as strings. SongHelper.insertData reads its name,
 * category, favourite and show name through the getters.
 */
package tools.techno.smsringtone.SmsNoti.db;

public class Songs {
	/**
	 * Set only through setID. The constructor leaves it null, and insertData never stores it.
	 */
	String _id;
	String _rawname;
	String _category;
	String _favourite;
	String _showname;
	
	public Songs(String raw_name,String category,String favourite,String show_name) {
		this._rawname=raw_name;
		this._category=category;
		this._favourite=favourite;
		this._showname=show_name;
	}
	
	public String getCategory() {
		return _category;
	}
	public String getFavourite() {
		return _favourite;
	}
	public String getID() {
		return _id;
	}
	public String getName() {
		return _rawname;
	}
	public String getshowName() {
		return _showname;
	}
	
	
	public void setCategory(String cat) {
		this._category=cat;
	}
	public void setFavourite(String fav) {
		this._favourite=fav;
	}
	public void setID(String id) {
		this._id=id;
	}
	public void setName(String name) {
		this._rawname=name;
	}
	public void setshowName(String name) {
		this._showname=name;
	}

}
