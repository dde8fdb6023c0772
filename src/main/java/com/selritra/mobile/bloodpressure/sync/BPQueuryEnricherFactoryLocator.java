/*
 * Static holder through which code sets and fetches one shared BPQueryEnricherFactory.
 */
package com.selritra.mobile.bloodpressure.sync;

public class BPQueuryEnricherFactoryLocator {
	private static BPQueryEnricherFactory bpQueryEnricherFactory;
	
	public static void SetBPQueuryEnricherFactory(BPQueryEnricherFactory bpQueryEnricherFactory){
		BPQueuryEnricherFactoryLocator.bpQueryEnricherFactory = bpQueryEnricherFactory;
	}
	
	public static BPQueryEnricherFactory GetBPQueryEnricherFactory() {
		// Returns null until the setter has run.
		return bpQueryEnricherFactory;
	}

}
