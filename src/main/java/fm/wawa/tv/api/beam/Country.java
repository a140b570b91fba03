/*
 * Plain holder for a country's code, name and shorting value that also serves as its own
 * comparator.
 */
package fm.wawa.tv.api.beam;

import java.util.Comparator;

public class Country implements Comparator<Country>{

	private String code;
	private String name;
	private String shorting;
	
	public Country(){
		
	}
	
	public Country(String code,String name,String shorting){
		this.code = code;
		this.name = name;
		this.shorting = shorting;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShorting() {
		return shorting;
	}
	public void setShorting(String shorting) {
		this.shorting = shorting;
	}
	/**
	 * Orders by shorting with String.compareTo, which is case-sensitive and lexicographic; a null
	 * shorting on either side throws NullPointerException.
	 */
	@Override
	public int compare(Country object1, Country object2) {
		return object1.getShorting().compareTo(object2.getShorting());
	}
	
	
}
