package solvitix.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the program, from solvitix/util/language.properties.
 */
public class Language
{
  /**
   * This is read once, when the class loads, and the class cannot load without the bundle.
   */
  private static final ResourceBundle texts = ResourceBundle.getBundle ("solvitix.util.language");

  /** The text of the key, or the key itself when there is none. */
  public static String getText (String key)
  {
    try
    {
      return texts.getString (key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }
}
