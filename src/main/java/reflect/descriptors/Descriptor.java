/*
 * Describes a named structure made of indexed elements: its kind, annotations, and inline and
 * optional flags, plus each element's name, annotations, nested descriptor and optionality, with a
 * lookup from element name to index.
 */
package reflect.descriptors;

import java.lang.annotation.Annotation;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Descriptor {
    @NotNull
    public String getName();

    @NotNull
    public DescriptorKind getKind();

    public int getElementCount();

    @NotNull
    public String getElementName(int i);

    public int getElementIndex(@NotNull String name);

    @NotNull
    public List<Annotation> getAnnotations();

    @NotNull
    public List<Annotation> getElementAnnotations(int i);

    @NotNull
    public Descriptor getElementDescriptor(int i);

    public boolean isElementOptional(int i);

    public boolean isInline();

    public boolean isOptional();
}
