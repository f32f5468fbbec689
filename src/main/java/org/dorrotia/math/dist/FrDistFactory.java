/*
 * Shared factory that turns a type name into a distribution with preset parameters;
 * DegenerateDist, LogNormalDist and LogTriangularDist return INSTANCE from getFactory(), and
 * getSupportedTypes() lists names createDistNumber accepts.
 */
package org.dorrotia.math.dist;

public class FrDistFactory extends DistFactory{

    public static final String DEGENERATE = "Degenerate";
    public static final String UNIFORM = "Uniform";
    public static final String LOG_UNIFORM = "LogUniform";
    public static final String TRIANGULAR = "Triangular";
    public static final String LOG_TRIANGULAR = "LogTriangular";
    public static final String NORMAL = "Normal";
    public static final String LOG_NORMAL = "LogNormal";
    public static final String GAMMA = "Gamma";

    public static final String[] supportedTypes = new String[] {
		DEGENERATE, NORMAL, LOG_NORMAL, UNIFORM, LOG_UNIFORM, TRIANGULAR, LOG_TRIANGULAR
     };

    public static final FrDistFactory INSTANCE = new FrDistFactory();

    @Override
    public String[] getSupportedTypes() {

        return supportedTypes;
    }

    @Override
    public DistNumber createDistNumber(String type) {

        // Names match exactly and case-sensitively through String.equals; a null type throws
        // NullPointerException.
        if(type.equals(DEGENERATE)){
			return new DegenerateDist(0);
		}
                if(type.equals(NORMAL)){
			return new NormalDist(0, 1, -5, 5);
		}
                if(type.equals(LOG_NORMAL)){
			return new LogNormalDist(0, 1, 0, 5);
		}
        if(type.equals(UNIFORM)){
			return new UniformDist(1, 2);
		}
        if(type.equals(LOG_UNIFORM)){
			return new LogUniformDist(1, 2);
		}
        if(type.equals(TRIANGULAR)){
			// These defaults are log values, so the support runs from e^1 ≈ 2.718 to e^3 ≈ 20.09
			// with mode e^2 ≈ 7.389.
			return new TriangularDist(1, 2, 3);
		}
        if(type.equals(LOG_TRIANGULAR)){
			return new LogTriangularDist(1, 2, 3);
		}
        // Any unmatched name, GAMMA included, yields this default Normal.
        return new NormalDist(0,1,-5,5);

    }

}
