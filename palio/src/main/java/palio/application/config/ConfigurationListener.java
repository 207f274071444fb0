package palio.application.config;

import palio.application.config.Configuration.Element;

/** Told of changes of an element and of its descendants. */
public interface ConfigurationListener {
    void contentChanged(Element element);

    void childAdded(Element parent, Element child);

    void childRemoved(Element parent, Element child);
}
