/*
 * Checks the reflection helper on a small bean. A field is set and read by its name, and
 * addToField picks the addToItems overload that fits the value's runtime type. A value that no
 * overload takes raises AccessorException.
 */
package de.zenvarix.xmlreflect.util;

import static org.junit.Assert.assertEquals;

import de.zenvarix.xmlreflect.util.errors.AccessorException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AccessorMethodsUtilizerTest {

  public static class Bean {
    private String name;
    private List items = new ArrayList();

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    /**
     * The prefix records which overload took the value, so the expected list shows that both were
     * reached.
     */
    public void addToItems(String item) {
      items.add("text:" + item);
    }

    public void addToItems(Integer item) {
      items.add("number:" + item);
    }
  }

  @Test
  public void getsSetsAndAddsThroughEachOverload() {
    Bean bean = new Bean();
    AccessorMethodsUtilizer.setField(bean, "name", "first");
    assertEquals("first", AccessorMethodsUtilizer.getField(bean, "name"));

    AccessorMethodsUtilizer.addToField(bean, "items", "a");
    AccessorMethodsUtilizer.addToField(bean, "items", Integer.valueOf(1));
    assertEquals("[text:a, number:1]", bean.items.toString());
  }

  @Test(expected = AccessorException.class)
  public void missingAdderIsReported() {
    // Bean has adders for String and Integer only, so a Double finds none.
    AccessorMethodsUtilizer.addToField(new Bean(), "items", Double.valueOf(1));
  }
}
