package palio.application.config.gui;

import palio.application.config.Configuration;

/** A component that keeps its settings in a configuration element itself. */
public interface XMLControl {
    void setElement(Configuration.Element element);
}
