package shop;

/**
 * How a price is worked out; the checkout uses one of these.
 */
public abstract class PriceStrategy
{
	abstract double price(Product[] products);
}

class ListPrice extends PriceStrategy
{
	double price(Product[] products)
	{
		double sum = 0;
		for (int i = 0; i < products.length; i++)
		{
			sum = sum + products[i].getPrice();
		}
		return sum;
	}
}

class Checkout
{
	PriceStrategy pricing;

	void setPricing(PriceStrategy p)
	{
		pricing = p;
	}

	double pay(Product[] products)
	{
		return pricing.price(products);
	}
}
