package solvitix.model.engine;

/**
 * Told when a model generator has generated its models.
 */
public interface ModelGeneratorListener<IM, PM> {

  /**
   * Both models of one generation arrive in a single call.
   */
  public void modelsGenerated(IM internalModel, PM publicModel);
}
