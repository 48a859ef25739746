/*
 * Contract for turning one resource into another, given load options.
 */
package app.transform;

import load.Options;

import engine.Resource;

public interface ResourceTransformation<Z, R> {
   Resource transform(Resource resource, Options options);
}
