package de.gardarix.cezanne;

import de.gardarix.cezanne.util.HashCodeUtil;

/**
* Mutable pair of ints with value equality, usable as a map key.
*/
public class IntPair {
    protected int x;
    protected int y;
    
    public IntPair(int xPosition, int yPosition) {
        this.x = xPosition;
        this.y = yPosition;
    }

    public void setX(int aX) {
        this.x = aX;
    }

    public void setY(int aY) {
        this.y = aY;
    }

    @Override
    public boolean equals(Object aThat) {
        //check for reference equality.
        if ( aThat == this ) return true;

        //type check and cast
        if ( aThat == null ) return false;
        if ( !(aThat instanceof IntPair) ) return false;
        IntPair that = (IntPair)aThat;
        //now a proper field-by-field evaluation can be made
        if ( this.x != that.x ) return false;
        if ( this.y != that.y ) return false;
        return true;
    }

    @Override
    public int hashCode() {
        //Hash ALL significant fields
        int result = HashCodeUtil.seed( IntPair.class );
        result = HashCodeUtil.hash( result, x );
        result = HashCodeUtil.hash( result, y );
        return result;
    }

}
