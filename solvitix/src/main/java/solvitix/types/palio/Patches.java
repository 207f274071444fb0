package solvitix.types.palio;

/**
 * The patches of the designer database.
 */
public class Patches extends PalioType
{
  public Patches (PalioEnvironment env)
  {
    // This name must match the pool "patches" that history entries refer to, as in patches#1.
    super (env, "patches");
  }
}
