package solvitix.types.palio;

import palio.application.editors.Editors;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.gui.selectors.Selector;

/**
 * Selectors made of several types of the environment.
 */
public class PalioTypes
{
  private final PalioEnvironment env;

  public PalioTypes (PalioEnvironment env)
  {
    this.env = env;
  }

  /** A list of the designer users whose selection follows master's, and master's this one's. */
  public Selector< OmeaObjectId > createSelectorForDesignerUsers (Selector< OmeaObjectId > master)
  {
    // Each call makes a new selector from the designer users and links it to the given master
    // only.
    Selector< OmeaObjectId > selector = env.designerUsers.createSelector ();
    Editors.synchronizeSelector (master, selector);
    return selector;
  }
}
