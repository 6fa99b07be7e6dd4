package de.zenvarix.xmlreflect.util;

import de.zenvarix.xmlreflect.util.errors.AccessorException;
import de.zenvarix.xmlreflect.util.errors.AccessorInvocationException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides wrappers for the complicated mechanisms of access the properties
 * of an data object by invoking their accessor methods. This class uses
 * reflection to perform the searching of the accessor methods in a very
 * error tolerant manner. Also, the searching is performed only once for
 * every object field consulted. The results are cached for later use.
 */
public class AccessorMethodsUtilizer {

  public static Object getField(Object object, String fieldName) {
    if (object != null) {
      try {
        // Only the first character is upper-cased: "firstName" becomes "FirstName", and "URL"
        // stays "URL". An empty fieldName throws StringIndexOutOfBoundsException, and a null one
        // throws NullPointerException.
        String colledFieldName =
            new StringBuffer()
                .append(fieldName.substring(0, 1).toUpperCase())
                .append(fieldName.substring(1))
                .toString();

        String getterName = "get" + colledFieldName;
        Class clazz = object.getClass();

        Method getter;
        try {
          // A null parameter-type array means no parameters. getMethod finds only public methods,
          // including inherited ones.
          getter = clazz.getMethod(getterName, null);
        } catch (NoSuchMethodException nsme) {
          // Try a "is" method.
          getterName = "is" + colledFieldName;
          // The is-prefixed name is tried only when no get method exists. If it is missing too,
          // its NoSuchMethodException reaches the outer catch.
          getter = clazz.getMethod(getterName, null);
        }

        return getter.invoke(object, null);
      } catch (NoSuchMethodException nsme) {
        throw new AccessorException(
            "Could not find getter for field " + fieldName, nsme);
      } catch (IllegalAccessException iae) {
        throw new AccessorException(
            "Could not access getter for field " + fieldName, iae);
      } catch (InvocationTargetException ite) {
        // The getter's own exception becomes the cause, not the reflection wrapper.
        throw new AccessorInvocationException(
            "Could not invoke getter for field " + fieldName, ite.getCause());
      }
    }
    // A null object yields null without any lookup.
    return null;
  }

    public static Object getQualifiedField(Object object, String fieldName, Object key) {
        if (object != null) {
            try {
                String colledFieldName =
                        new StringBuffer()
                                .append(fieldName.substring(0, 1).toUpperCase())
                                .append(fieldName.substring(1))
                                .toString();

                String getterName = "getFrom" + colledFieldName;
                Class clazz = object.getClass();

                Method getter;

                Method currentMethod = null;
                // This lookup is not cached and scans all public methods on every call. The key
                // must be non-null, since its class selects the overload.
                Method[] methods = clazz.getMethods();
                for (int i = 0; i < methods.length; i++) {
                    Method m = methods[i];
                    if (m.getName().equals(getterName)) {
                        Class[] parameterTypes = m.getParameterTypes();
                        if (parameterTypes.length == 1) {
                            if (parameterTypes[0].isAssignableFrom(key.getClass())) {
                                // If several getFrom methods accept the key, the last one in the
                                // getMethods array is kept.
                                currentMethod = m;
                            }
                        }
                    }
                }
                getter = currentMethod;

                if (getter == null) {
                    throw new AccessorException(
                            "Could not find add method for qualified field " + fieldName +
                                    " with type " + key.getClass().getName(), null);
                }

                Object[] args = {key};
                return getter.invoke(object, args);
            } catch (IllegalAccessException iae) {
                throw new AccessorException(
                        "Could not access getter for qualified field " + fieldName, iae);
            } catch (InvocationTargetException ite) {
                throw new AccessorInvocationException(
                        "Could not invoke getter for qualified field " + fieldName, ite.getCause());
            }
        }
        return null;
    }

    public static void setField(Object object, String fieldName, Object value) {
    if (object != null) {
      try {
        // Select the setter method.
        Method setter = getSetMethodForField(
            object.getClass(), fieldName);
        if (setter == null) {
          throw new AccessorException(
              "Could not find getter/setter pair for field " 
              + fieldName + " in " + object.getClass(), 
              new NoSuchMethodException());
        }

        Object[] parameters = {value};
        // The setter returned always has exactly one parameter, so index 0 exists.
        Class[] methodParameterTypes = setter.getParameterTypes();
        // Reference parameters accept null or an instance of their type, and primitive parameters
        // reject null. A non-null value for a primitive parameter is passed to invoke unchecked,
        // which unwraps it.
        if ((!methodParameterTypes[0].isPrimitive() 
              && value != null
              && !methodParameterTypes[0].isInstance(value))
            || (methodParameterTypes[0].isPrimitive() && value == null)) {
          throw new IllegalArgumentException(
              "Could not set field " + fieldName + " in "
                + object.getClass() + " to value of type "
                + (value != null ? value.getClass() : null));
        }
        setter.invoke(object, parameters );
      } catch (IllegalAccessException iae) {
        throw new AccessorException(
              "Could not access getter/setter pair for field " 
              + fieldName + " in " + object.getClass(), iae);
      } catch (InvocationTargetException ite) {
        throw new AccessorInvocationException(
            "Could not invoke getter/setter pair for field "
            + fieldName + " in " + object.getClass(), ite.getCause());
      }
    }
    
  }

  /**
   * Auxiliary class for storing information about the fast access method
   * caching mechanism. For details, take a look at {@link FieldInfo}.
   */
  private static class ClassInfo {
    /** Fields of this class, map: field name -> {@link FieldInfo}*/
    private Map fields = new HashMap();

    /**
     * Retrieves the {@link FieldInfo} object for a field of this class.
     * @param fieldName the name of the field
     * @return the {@link FieldInfo} object for this field, a new one if
     *         this field was never accessed
     */
    private synchronized FieldInfo getFieldInfo(String fieldName) {
      // The entry is created on first access and kept, so every field name ever used stays in the
      // map.
      FieldInfo info = (FieldInfo) fields.get(fieldName);
      if (info == null) {
        info = new FieldInfo();
        fields.put(fieldName, info);
      }
      return info;
    }
  }

  /**
   * Auxiliary class for storing information about the fast access method
   * caching mechanism for each data object field. Once the proper method
   * was found and stored here it can be immediately used later on skipping
   * the programmatic search.
   */
  private static class FieldInfo {
    /** method for adding qualified entries */
    private Method addQualifiedMethod;
    /** indicates if method for adding qualified entries was searched */
    private volatile boolean addQualifiedSearched;
    /** method for adding to field */
    private Method addMethod;
    /** indicates if method for adding to field was searched */
    private volatile boolean addSearched;
    /** handler for a set field operation*/
    private Method setMethod;
    /** whether we searched for a set method*/
    public volatile boolean setSearched;
  }

  /**
   * Searches for an add method for the given field name. This method
   * iterates through the methods of the {@link Class} provided and
   * searches for the method addTo[FieldName] with one argument. If
   * such a method is not found it returns null. The argument type of 
   * such a method has to be an superclass of the newValueClass given. 
   * The search is cached so the programmatic search is only done the
   * first time this method is invoked for a certain field of a certain
   * class with a certain value class.
   * @param clazz a class to be searched
   * @param fieldName a field name which is used to search the proper
   *        add method
   * @param newValueClass class of the data object field
   * @return a {@link Method} for adding entries or null if nothing
   *         was found
   */
  private static Method getAddMethodForField(
      Class clazz, String fieldName, Class newValueClass) {
    ClassInfo ci = getClassInfo(clazz);
    // The search is cached per value class, so each overload is found for its own value type.
    FieldInfo fi = ci.getFieldInfo(fieldName + "(" + newValueClass.getName() + ")");
    if (!fi.addSearched) {
      String collectedFieldName =
          new StringBuffer()
              .append(fieldName.substring(0, 1).toUpperCase())
              .append(fieldName.substring(1))
              .toString();

      String addName = "addTo" + collectedFieldName;
      // make a reasonable match of parameters
      Method addMethod = null;

      Method[] methods = clazz.getMethods();
      for (int i = 0; i < methods.length; i++) {
        Method m = methods[i];
        if (m.getName().equals(addName)) {
          Class[] parameterTypes = m.getParameterTypes();
          if (parameterTypes.length == 1) {
            // The parameter must accept the value class: addToItems(Object) matches a String
            // value. If several overloads match, the last one in the getMethods array is kept.
            if (parameterTypes[0].isAssignableFrom(newValueClass)) {
              addMethod = m;
            }
          }
        }
      }

      fi.addMethod = addMethod;
      fi.addSearched = true;
    }
    return fi.addMethod;
  }

  /**
   * Adds some value to an data object field. This method uses
   * the addTo[FieldName] method of the object if the fields are
   * very complex and can conain a plenty of objects.
   * @param object the data object
   * @param fieldName the name of the field
   * @param newValue the object to be added to the list in the data obj.
   */
  public static void addToField(Object object, String fieldName, Object newValue) {
    // A null object or a null newValue makes the call do nothing, without any lookup.
    if (object != null && newValue != null) {
      try {
        Class valueClass = newValue.getClass();
        Class clazz = object.getClass();
        Method addMethod = 
            getAddMethodForField(clazz, fieldName, valueClass);
        if (addMethod == null) {
          throw new AccessorException(
              "Could not find add method for field " 
              + fieldName + " with type " 
              + valueClass.getName() + " in " + object.getClass(), null);
        }

        Object[] parameters = {newValue};
        addMethod.invoke(object, parameters);
      } catch (IllegalAccessException iae) {
        throw new AccessorException(
            "Could not access add method for field " 
            + fieldName, iae);
      } catch (InvocationTargetException ite) {
        throw new AccessorInvocationException(
            "Could not invoke add method for field " + fieldName,
            ite.getCause());
      }
    }
  }

  /**
   * Searches for an set method for the given field name. This method
   * iterates through the methods of the {@link Class} provided and
   * searches for the method set[FieldName] with one argument whose type
   * accepts the return type of the matching get[FieldName] or
   * is[FieldName] method. If such a method is not found it returns null.
   * The search is cached so the programmatic search is only done the
   * first time this method is invoked for a certain field of a certain
   * class.
   * @param clazz a class to be searched
   * @param fieldName a field name which is used to search the proper
   *        set method
   * @return a {@link Method} for setting the field or null if nothing
   *         was found
   */
  private static Method getSetMethodForField(Class clazz, String fieldName) {
     ClassInfo ci = getClassInfo(clazz);
     FieldInfo fi = ci.getFieldInfo(fieldName);
     if (!fi.setSearched) {

       String collectedFieldName =
           new StringBuffer()
               .append(fieldName.substring(0, 1).toUpperCase())
               .append(fieldName.substring(1))
               .toString();

       String getterName = "get" + collectedFieldName;
       String setterName = "set" + collectedFieldName;

       Method getter;
       try {
         getter = clazz.getMethod(getterName, null);
       } catch (NoSuchMethodException nsme) {
         // Try a "is" method.
         getterName = "is" + collectedFieldName;
         try {
           getter = clazz.getMethod(getterName, null);
         } catch (NoSuchMethodException nsme2) {
           getter = null;
         }
       }

       // if we couldn't find a getter (this can happen for list methods
       // with 2 parameters) -> we can't find a set method!
       Method currentMethod = null;
       // Without a get or is method no setter is searched. A class with only setX therefore gets
       // null, and setField fails with AccessorException.
       if (getter != null) {
         Method[] methods = clazz.getMethods();
         for (int i = 0; i < methods.length; i++) {
           Method m = methods[i];
           if (setterName.equals(m.getName())) {

             Class[] parameterTypes = m.getParameterTypes();
             if (parameterTypes.length == 1) {
               for (int j = 0; j < parameterTypes.length; j++) {
                 Class pc = parameterTypes[j];
                 // The setter parameter must accept the getter's return type. With String
                 // getName(), setName(Object) matches but setName(Integer) does not. If several
                 // match, the last one found is kept.
                 if (pc.isAssignableFrom(getter.getReturnType())) {
                   currentMethod = m;
                 }
               }
             }
           }
         }
       }
       // The flag is set even when no setter was found, so a null result is cached too and the
       // search is never repeated for this class and field.
       fi.setMethod = currentMethod;
       fi.setSearched = true;
     }
     return fi.setMethod;
  }

    public static void addToQualifiedField(Object object, String fieldName, Object key, Object newValue) {
        if (object != null && newValue != null) {
            try {
                Class clazz = object.getClass();
                // A null key is allowed here; it lets any first parameter type match in the
                // search.
                Class keyClass = (key != null ? key.getClass() : null);
                Class valueClass = newValue.getClass();
                Method addMethod =
                        getAddMethodForQualifiedField(clazz, fieldName, keyClass, valueClass);
                if (addMethod == null) {
                    throw new AccessorException(
                            "Could not find add method for qualified field "
                                    + fieldName + " with type "
                                    + (keyClass != null ? keyClass.getName() : "(null)") + ", "
                                    + valueClass.getName() + " in " + object.getClass(), null);
                }

                // A two-argument method receives the key first. A one-argument method receives
                // only newValue, and the key is not passed.
                if (addMethod.getParameterTypes().length == 2) {
                    Object[] parameters = {key, newValue};
                    addMethod.invoke(object, parameters);
                } else {
                    Object[] parameters = {newValue};
                    addMethod.invoke(object, parameters);
                }
            } catch (IllegalAccessException iae) {
                throw new AccessorException(
                        "Could not access add method for qualified field "
                                + fieldName, iae);
            } catch (InvocationTargetException ite) {
                throw new AccessorInvocationException(
                        "Could not invoke add method for qualified field " + fieldName,
                        ite.getCause());
            }
        }
    }

    /** map: class -> {@link ClassInfo} */
  private static Map classesCache = new HashMap();

    /**
   * Searches for an add method for the given field name. This method
   * iterates through the methods of the {@link Class} provided and
   * searches for the method addTo[FieldName] or set[FieldName] with one
   * or two arguments. If such a method is not found it returns null.
   * If two arguments are found the type of the first has to match
   * <code>keyClass</code> or the first class must be a superclass of
   * keyClass (any first argument is accepted if keyClass is null); the
   * type of the second argument has to match <code>valueClass</code> or
   * the second class must be a superclass of valueClass. A matching
   * two-argument method is preferred over a one-argument one. The search
   * is cached so the programmatic search is only done the
   * first time this method is invoked for a certain field of a certain
   * class with certain key and value classes.
   *
   * @param clazz a class to be searched
   * @param fieldName a field name which is used to search the proper
   *        add method
   * @param keyClass first element class to be added to data object
   *        field
   * @param valueClass second element class to be added to data object
   *        field
   * @return a {@link Method} for adding entries or null if nothing
   *         was found
   */
  private static Method getAddMethodForQualifiedField(
      Class clazz, String fieldName, Class keyClass, Class valueClass) {
    ClassInfo ci = getClassInfo(clazz);
    // The search is cached per key and value class, so each overload is found for its own types.
    FieldInfo fi = ci.getFieldInfo(fieldName + "(" + keyClass + "," + valueClass.getName() + ")");
    if (!fi.addQualifiedSearched) {
      String collectedFieldName =
          new StringBuffer()
              .append(fieldName.substring(0, 1).toUpperCase())
              .append(fieldName.substring(1))
              .toString();

      String addName = "addTo" + collectedFieldName;
      String setName = "set" + collectedFieldName;
      // make a reasonable match of parameters
      Method addMethod = null;

      Method[] methods = clazz.getMethods();
      for (int i = 0; i < methods.length; i++) {
        Method m = methods[i];
        // Methods named set[FieldName] count as well as addTo[FieldName], so a two-argument setter
        // like setEntry(key, value) can serve as the qualified add method.
        if (m.getName().equals(addName) || m.getName().equals(setName)) {
          Class[] parameterTypes = m.getParameterTypes();
          // A matching two-argument method always replaces the current choice. A one-argument
          // method is taken only while nothing has been chosen yet, so a two-argument match wins
          // whatever the order of getMethods. With a null keyClass any first parameter type
          // passes.
          if (parameterTypes.length == 2) {
            if ((keyClass == null
                  || parameterTypes[0].isAssignableFrom(keyClass))
                  && parameterTypes[1].isAssignableFrom(valueClass)) {
              addMethod = m;
            }
          } else if (parameterTypes.length == 1
                     && parameterTypes[0].isAssignableFrom(valueClass)
                     && addMethod == null) {
            addMethod = m;
          }
        }
      }

      fi.addQualifiedMethod = addMethod;
      fi.addQualifiedSearched = true;
    }
    return fi.addQualifiedMethod;
  }
  
  /**
   * Returns the {@link ClassInfo} object corresponding to the Class
   * given. If we do not find a ClassInfo object for clazz we
   * generate a new one, but later on we find the suported one.
   * @param clazz a class for which we want to have its ClassInfo.
   */
  private static synchronized ClassInfo  getClassInfo(Class clazz) {
    // Entries are created on demand and never removed. The map is shared by all callers and
    // accessed only under the class lock.
    ClassInfo ci = (ClassInfo)classesCache.get(clazz);
    if (ci == null) {
      ci = new ClassInfo();
      classesCache.put(clazz, ci);
    }
    return ci;
  }

}
