/*
 * Customer and Order keep a one-to-one link consistent from either side.
 */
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
		// This check ends the mutual setter calls once both sides agree.
		if (order != value)
		{
			Order old = order;
			order = value;
			if (old != null)
			{
				old.setCustomer(null);
			}
			if (value != null)
			{
				value.setCustomer(this);
			}
		}
	}
}
