package shop;

/**
 * A product with its price.
 */
public class Product
{
	private double price;

	public double getPrice()
	{
		return price;
	}
}
