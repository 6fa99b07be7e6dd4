package shop;

import java.util.Vector;

/**
 * The pictures of the shop's catalogue: a picture holds graphics, pictures among them.
 */
abstract class Graphic
{
	Picture parent;

	abstract void draw();

	void setParent(Picture p)
	{
		parent = p;
	}

	Picture getParent()
	{
		return parent;
	}
}

class Line extends Graphic
{
	void draw()
	{
	}
}

class Picture extends Graphic
{
	Vector children = new Vector();

	void add(Graphic g)
	{
		children.add(g);
		g.setParent(this);
	}

	void draw()
	{
		for (int i = 0; i < children.size(); i++)
		{
			((Graphic) children.get(i)).draw();
		}
	}
}
