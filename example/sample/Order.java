/*
 * One side of the customer link, kept by setCustomer together with Customer.setOrder; its total
 * comes entirely from the pricing strategy passed in.
 */
package shop;

/**
 * An order of a customer, with its products.
 */
public class Order
{
	private Customer customer;

	private Product[] items;

	public Customer getCustomer()
	{
		return customer;
	}

	public void setCustomer(Customer value)
	{
		if (customer != value)
		{
			Customer old = customer;
			customer = value;
			if (old != null)
			{
				old.setOrder(null);
			}
			if (value != null)
			{
				value.setOrder(this);
			}
		}
	}

	public double total(PriceStrategy pricing)
	{
		return pricing.price(items);
	}
}
