/*
 * Declares a generator that holds an internal model of type IM and a public model of type PM, runs
 * generate(), and registers listeners typed to both.
 */
package solvitix.model.engine;

/**
 * Interfejs generatora modeli.
 */
public interface ModelGenerator<IM, PM> {

  public IM getInternalModel();

  public PM getPublicModel();

  public void generate();

  public void addModelGeneratorListener(ModelGeneratorListener<IM, PM> listener);

  public void removeModelGeneratorListener(ModelGeneratorListener<IM, PM> listener);
}
