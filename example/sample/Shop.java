/*
 * One shop, created on the first call to get, with customers kept in adding order and products
 * looked up by name.
 */
package shop;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The one shop: its customers and its products by name.
 */
public class Shop
{
	private static Shop theShop;

	private Vector customers = new Vector();

	private Hashtable products = new Hashtable();

	private Shop()
	{
	}

	public static Shop get()
	{
		if (theShop == null)
		{
			theShop = new Shop();
		}
		return theShop;
	}

	public void addToCustomers(Customer customer)
	{
		customers.add(customer);
	}

	public void addToProducts(String name, Product product)
	{
		// Being a Hashtable, a second product under the same name replaces the first, and a null
		// name or product throws NullPointerException.
		products.put(name, product);
	}

	public Product getFromProducts(String name)
	{
		// Gives null for a name that was never added.
		return (Product) products.get(name);
	}
}
