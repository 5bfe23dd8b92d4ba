package adsdk;

/**
 * Stand-in for the ads SDK's listener parameters, which AdListenerStub takes and does not read.
 */
public class AdParams {
}
