package shop;

/**
 * A customer and the order being placed.
 */
public class Customer
{
	private Order order;

	public Order getOrder()
	{
		return order;
	}

	public void setOrder(Order value)
	{
		if (order != value)
		{
			order = value;
			value.setCustomer(this);
		}
	}
}
