/*
 * Binds a start-authentication screen's views to a StartAuthenticationViewModel through a single
 * bit mask of dirty flags. Setting the view model, invalidating, or a change in one of its ten
 * observable fields sets a bit and asks for a rebind. executeBindings later snapshots the mask,
 * reads only the fields whose bits are set, and pushes text, images and visibility into the views.
 * Three click listeners route back into the view model's action methods. Visibility of several
 * views hangs on psptChecked and, only while that is false, on hadFinishedPsptAuthentication.
 */
package com.soltalor.bld.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.authentication.ImageViewBindings;
import com.soltalor.bld.authentication.StartAuthenticationViewModel;
import com.soltalor.bld.authentication.ToolbarBindings;

/**
 * Holds one reference per view of the layout and keeps them in step with the view model; it also
 * receives the layout's button clicks as the OnClickListener.Listener.
 */
public class ActivityStartAuthenticationBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so this stays null and mapBindings gets nothing to resolve
     * for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 18 to 28 of the bindings array for views that carry an id but no
     * bound expression; slots 0 to 17 hold the views that are bound.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Filled once when the class loads and shared read-only by every instance.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llBase, 18);
        sViewsWithIds.put(R.id.pspt_top_title, 19);
        sViewsWithIds.put(R.id.name_title_1, 20);
        sViewsWithIds.put(R.id.pspt_title_1, 21);
        sViewsWithIds.put(R.id.top_part, 22);
        sViewsWithIds.put(R.id.name_title, 23);
        sViewsWithIds.put(R.id.gender_title, 24);
        sViewsWithIds.put(R.id.ethnicity_title, 25);
        sViewsWithIds.put(R.id.birth_title, 26);
        sViewsWithIds.put(R.id.address_title, 27);
        sViewsWithIds.put(R.id.pspt_title, 28);
    }
    /**
     * Public fields expose id-bearing views to callers; the private mboundView fields are views
     * touched only by executeBindings, named after their slot in the bindings array.
     */
    @NonNull
    public final TextView addressTitle;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView birthTitle;
    @NonNull
    public final TextView ethnicityTitle;
    @NonNull
    public final TextView gender;
    @NonNull
    public final TextView genderTitle;
    @NonNull
    public final LinearLayout llBase;
    /**
     * Root view of the layout, slot 0.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final Toolbar mboundView1;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final TextView mboundView13;
    @NonNull
    private final TextView mboundView14;
    @NonNull
    private final Button mboundView15;
    @NonNull
    private final ImageView mboundView16;
    @NonNull
    private final Button mboundView17;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final Button mboundView3;
    @NonNull
    private final ConstraintLayout mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final ConstraintLayout mboundView7;
    @NonNull
    private final TextView mboundView9;
    @NonNull
    public final TextView nameTitle;
    @NonNull
    public final TextView nameTitle1;
    @NonNull
    public final TextView psptTitle;
    @NonNull
    public final TextView psptTitle1;
    @NonNull
    public final TextView psptTopTitle;
    @NonNull
    public final ConstraintLayout topPart;
    /**
     * Null is allowed: every read in executeBindings and every click handler checks for null
     * first, leaving views empty or clicks ignored.
     */
    @Nullable
    private StartAuthenticationViewModel mViewModel;
    /**
     * Each bit marks one source as changed, using the flag mapping at the end of the class;
     * starting at all ones means a pending rebind is reported before the constructor's
     * invalidateAll narrows it to 0x800.
     */
    private long mDirtyFlags = -1L;
    /**
     * Each callback carries a source id (1, 2 or 3) that _internalCallbackOnClick switches on;
     * they are attached to buttons only in the 0x800 pass of executeBindings.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback3;

    /**
     * Works only on a root view from activity_start_authentication; bind checks that before
     * calling this.
     */
    public ActivityStartAuthenticationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull
    View root) {
        // The 10 is the count of observable fields this binding tracks, matching registration
        // slots 0 to 9 used by updateRegistration.
        super(bindingComponent, root, 10);
        // Walks the view tree once and fills a 29-slot array, one per tagged view plus one per id
        // listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.addressTitle = (TextView)bindings[27];
        this.avatar = (ImageView)bindings[8];
        // Clearing the tag on each bound view drops the marker mapBindings used to locate it, so
        // later tag lookups see no binding marker.
        this.avatar.setTag(null);
        this.birthTitle = (TextView)bindings[26];
        this.ethnicityTitle = (TextView)bindings[25];
        this.gender = (TextView)bindings[10];
        this.gender.setTag(null);
        this.genderTitle = (TextView)bindings[24];
        this.llBase = (LinearLayout) bindings[18];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (Toolbar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (Button) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (Button) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ConstraintLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.nameTitle = (TextView)bindings[23];
        this.nameTitle1 = (TextView)bindings[20];
        this.psptTitle = (TextView)bindings[28];
        this.psptTitle1 = (TextView)bindings[21];
        this.psptTopTitle = (TextView)bindings[19];
        this.topPart = (ConstraintLayout) bindings[22];
        // Stores this binding on the root so it can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // Callbacks must exist before invalidateAll, since the first rebind hands them to the
        // buttons.
        mCallback1 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 3);
        // Schedules the first full bind; until it runs the views show only layout defaults.
        invalidateAll();
    }

    /**
     * Bit 0x800 is part of every mask tested in executeBindings, so one pass after this refreshes
     * every view and also sets the toolbar color and click listeners, which only happen under
     * 0x800.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed, because 0x800 already covers every other bit's work.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Any bit left in the mask means executeBindings has not yet consumed a change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any other id so the caller can tell the variable does not belong to this
     * layout; a view model of another type would fail the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((StartAuthenticationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replacing the view model sets bit 0x400, which every field mask includes, so the next pass
     * re-reads all ten fields and moves each listener onto the new model's observables.
     */
    public void setViewModel(@Nullable StartAuthenticationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Lets observers of this binding know the viewModel variable changed before the rebind is
        // queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public StartAuthenticationViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The local field id is the slot number passed to updateRegistration in executeBindings, so
     * slot 0 is gender, slot 6 hadFinishedPsptAuthentication, slot 9 psptChecked, and so on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each handler returns true only after marking its bit, which is what lets the base class
        // schedule a rebind for that change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGender((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelPsptNo((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelBirth((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelAddress((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelIdentityCardFileId((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelPersonFileId((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeViewModelHadFinishedPsptAuthentication((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelEthnicity((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeViewModelPsptName((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeViewModelPsptChecked((ObservableBoolean) object, fieldId);
        }
        // An unknown slot marks nothing and asks for no rebind.
        return false;
    }
    // field id 0 means the whole observable changed
    private boolean onChangeViewModelGender(ObservableField<String> ViewModelGender, int fieldId) {
        // Gender's bit 0x1 is tested with mask 0xc01, so only the gender view is refreshed, not
        // the whole screen.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPsptNo(ObservableField<String> ViewModelPsptNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBirth(ObservableField<String> ViewModelBirth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAddress(ObservableField<String> ViewModelAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIdentityCardFileId(ObservableField<String> ViewModelIdentityCardFileId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPersonFileId(ObservableField<String> ViewModelPersonFileId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is only in mask 0xe40, so this change re-evaluates the psptChecked block, which in
     * turn decides whether hadFinishedPsptAuthentication is read at all.
     */
    private boolean onChangeViewModelHadFinishedPsptAuthentication(ObservableBoolean ViewModelHadFinishedPsptAuthentication, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEthnicity(ObservableField<String> ViewModelEthnicity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPsptName(ObservableField<String> ViewModelPsptName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPsptChecked(ObservableBoolean ViewModelPsptChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads each changed source once and writes each affected view once; masks combine a field bit
     * with 0x400 and 0x800, so 0xc02 means psptNo changed, the model was replaced, or everything
     * was invalidated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask under the lock means a change arriving mid-pass sets a fresh
        // bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelGenderGet = null;
        String viewModelPsptNoGet = null;
        String viewModelBirthGet = null;
        String viewModelAddressGet = null;
        String viewModelIdentityCardFileIdGet = null;
        String viewModelEthnicityGet = null;
        String viewModelPersonFileIdGet = null;
        String viewModelPsptNameGet = null;
        boolean viewModelPsptCheckedGet = false;
        int viewModelPsptCheckedViewGoneViewVisible = 0;
        int viewModelPsptCheckedViewVisibleViewGone = 0;
        int viewModelPersonFileIdEmptyViewGoneViewVisible = 0;
        int viewModelHadFinishedPsptAuthenticationViewVisibleViewGone = 0;
        int mboundView7Visibility = 0;

        // Read once into a local so a concurrent setViewModel cannot swap the model halfway
        // through the pass.
        StartAuthenticationViewModel viewModel = mViewModel;

        // 0xfff covers bits 0 to 11; higher bits are set only inside this method on the local
        // copy.
        if ((dirtyFlags & 0xfffL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                ObservableField<String> viewModelGender = null;
                if (viewModel != null) {
                    // read viewModel.gender
                    viewModelGender = viewModel.gender;
                }
                // Moves the listener in slot 0 onto the current gender observable, or drops it
                // when the model is null, so a later change to an old model is not tracked.
                updateRegistration(0, viewModelGender);

                if (viewModelGender != null) {
                    // read viewModel.gender.get()
                    viewModelGenderGet = viewModelGender.get();
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                ObservableField<String> viewModelPsptNo = null;
                if (viewModel != null) {
                    // read viewModel.psptNo
                    viewModelPsptNo = viewModel.psptNo;
                }
                updateRegistration(1, viewModelPsptNo);

                if (viewModelPsptNo != null) {
                    // read viewModel.psptNo.get()
                    viewModelPsptNoGet = viewModelPsptNo.get();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                ObservableField<String> viewModelBirth = null;
                if (viewModel != null) {
                    // read viewModel.birth
                    viewModelBirth = viewModel.birth;
                }
                updateRegistration(2, viewModelBirth);

                if (viewModelBirth != null) {
                    // read viewModel.birth.get()
                    viewModelBirthGet = viewModelBirth.get();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableField<String> viewModelAddress = null;
                if (viewModel != null) {
                    // read viewModel.address
                    viewModelAddress = viewModel.address;
                }
                updateRegistration(3, viewModelAddress);

                if (viewModelAddress != null) {
                    // read viewModel.address.get()
                    viewModelAddressGet = viewModelAddress.get();
                }
            }
            // identityCardFileId feeds the avatar image, not a text view.
            if ((dirtyFlags & 0xc10L) != 0) {
                ObservableField<String> viewModelIdentityCardFileId = null;
                if (viewModel != null) {
                    // read viewModel.identityCardFileId
                    viewModelIdentityCardFileId = viewModel.identityCardFileId;
                }
                updateRegistration(4, viewModelIdentityCardFileId);

                if (viewModelIdentityCardFileId != null) {
                    // read viewModel.identityCardFileId.get()
                    viewModelIdentityCardFileIdGet = viewModelIdentityCardFileId.get();
                }
            }
            // personFileId drives both the photo and its visibility: null or empty hides
            // mboundView16, any other string shows it and loads it.
            if ((dirtyFlags & 0xc20L) != 0) {
                ObservableField<String> viewModelPersonFileId = null;
                if (viewModel != null) {
                    // read viewModel.personFileId
                    viewModelPersonFileId = viewModel.personFileId;
                }
                updateRegistration(5, viewModelPersonFileId);

                if (viewModelPersonFileId != null) {
                    // read viewModel.personFileId.get()
                    viewModelPersonFileIdGet = viewModelPersonFileId.get();
                }

                // read TextUtils.isEmpty(viewModel.personFileId.get())
                boolean viewModelPersonFileIdEmpty = TextUtils.isEmpty(viewModelPersonFileIdGet);
                // The 0x200000 and 0x100000 bits record which branch was taken on the local copy;
                // nothing later in this method tests them.
                if(viewModelPersonFileIdEmpty) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
                // read TextUtils.isEmpty(viewModel.personFileId.get()) ? View.GONE : View.VISIBLE
                viewModelPersonFileIdEmptyViewGoneViewVisible = ((viewModelPersonFileIdEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                ObservableField<String> viewModelEthnicity = null;
                if (viewModel != null) {
                    // read viewModel.ethnicity
                    viewModelEthnicity = viewModel.ethnicity;
                }
                updateRegistration(7, viewModelEthnicity);

                if (viewModelEthnicity != null) {
                    // read viewModel.ethnicity.get()
                    viewModelEthnicityGet = viewModelEthnicity.get();
                }
            }
            // Mask 0xd00 is psptName (0x100) plus 0x400 and 0x800.
            if ((dirtyFlags & 0xd00L) != 0) {
                ObservableField<String> viewModelPsptName = null;
                if (viewModel != null) {
                    // read viewModel.psptName
                    viewModelPsptName = viewModel.psptName;
                }
                updateRegistration(8, viewModelPsptName);

                if (viewModelPsptName != null) {
                    // read viewModel.psptName.get()
                    viewModelPsptNameGet = viewModelPsptName.get();
                }
            }
            // 0xe40 fires when psptChecked (0x200), hadFinishedPsptAuthentication (0x40), the
            // model or everything changed, because the combined visibility of mboundView7 needs
            // psptChecked in every one of those cases.
            if ((dirtyFlags & 0xe40L) != 0) {
                ObservableBoolean viewModelPsptChecked = null;
                if (viewModel != null) {
                    // read viewModel.psptChecked
                    viewModelPsptChecked = viewModel.psptChecked;
                }
                updateRegistration(9, viewModelPsptChecked);

                if (viewModelPsptChecked != null) {
                    // read viewModel.psptChecked.get()
                    viewModelPsptCheckedGet = viewModelPsptChecked.get();
                }
                // The branch bits 0x1000 to 0x20000 only record which branch was taken; only
                // psptChecked itself (0xe00) changes the five visibilities computed below.
                if((dirtyFlags & 0xe00L) != 0) {
                    if(viewModelPsptCheckedGet) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                // Bit 0x40000 is the gate for reading hadFinishedPsptAuthentication below; a null
                // observable counts as unchecked, so a missing psptChecked still lets the other
                // flag be read.
                if((dirtyFlags & 0xe40L) != 0) {
                    if(viewModelPsptChecked != null && viewModelPsptCheckedGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                // The two values are always opposites: checked shows mboundView2 and mboundView4
                // and hides the three buttons; unchecked does the reverse.
                if ((dirtyFlags & 0xe00L) != 0) {
                    // read viewModel.psptChecked.get() ? View.VISIBLE : View.GONE
                    viewModelPsptCheckedViewVisibleViewGone = ((viewModelPsptCheckedGet) ? (View.VISIBLE) : (View.GONE));
                    // read viewModel.psptChecked.get() ? View.GONE : View.VISIBLE
                    viewModelPsptCheckedViewGoneViewVisible = ((viewModelPsptCheckedGet) ? (View.GONE) : (View.VISIBLE));
                }
            }
        }
        // hadFinishedPsptAuthentication is only read while psptChecked is false
        if ((dirtyFlags & 0x40000L) != 0) {
            // Reached only when psptChecked is false or absent, so while it is true slot 6 is not
            // re-registered and its value stays false here.
            ObservableBoolean viewModelHadFinishedPsptAuthentication = null;
            boolean viewModelHadFinishedPsptAuthenticationGet = false;
            if (viewModel != null) {
                // read viewModel.hadFinishedPsptAuthentication
                viewModelHadFinishedPsptAuthentication = viewModel.hadFinishedPsptAuthentication;
            }
            updateRegistration(6, viewModelHadFinishedPsptAuthentication);

            if (viewModelHadFinishedPsptAuthentication != null) {
                // read viewModel.hadFinishedPsptAuthentication.get()
                viewModelHadFinishedPsptAuthenticationGet = viewModelHadFinishedPsptAuthentication.get();
            }
            // The 0x8000 and 0x4000 bits record which branch was taken on the local copy; nothing
            // later in this method tests them.
            if(viewModelHadFinishedPsptAuthenticationGet) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }

            // read viewModel.hadFinishedPsptAuthentication.get() ? View.VISIBLE : View.GONE
            viewModelHadFinishedPsptAuthenticationViewVisibleViewGone = ((viewModelHadFinishedPsptAuthenticationGet) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: psptChecked false and hadFinishedPsptAuthentication true gives VISIBLE;
        // psptChecked true gives GONE whatever the other flag holds, since that flag was never
        // read.
        if ((dirtyFlags & 0xe40L) != 0) {
            // viewModel.psptChecked.get() ? View.GONE : (viewModel.hadFinishedPsptAuthentication.get() ? View.VISIBLE : View.GONE)
            mboundView7Visibility = ((viewModelPsptCheckedGet) ? (View.GONE) : (viewModelHadFinishedPsptAuthenticationViewVisibleViewGone));
        }

        // Runs only on a full invalidate, so the toolbar color and listeners are set once per
        // invalidateAll, not on every field change.
        if ((dirtyFlags & 0x800L) != 0) {
                // -1 is opaque white
                ToolbarBindings.setTitleTextColor(this.mboundView1, -1);
                this.mboundView15.setOnClickListener(mCallback2);
                this.mboundView17.setOnClickListener(mCallback3);
                this.mboundView3.setOnClickListener(mCallback1);
        }
        // The image helper receives null when the model or field is null.
        if ((dirtyFlags & 0xc10L) != 0) {
                ImageViewBindings.setPicBase64(this.avatar, viewModelIdentityCardFileIdGet);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
                TextViewBindingAdapter.setText(this.gender, viewModelGenderGet);
        }
        // Five views flip together on psptChecked, using the two opposite values computed above.
        if ((dirtyFlags & 0xe00L) != 0) {
                this.mboundView15.setVisibility(viewModelPsptCheckedViewGoneViewVisible);
                this.mboundView17.setVisibility(viewModelPsptCheckedViewGoneViewVisible);
                this.mboundView2.setVisibility(viewModelPsptCheckedViewVisibleViewGone);
                this.mboundView3.setVisibility(viewModelPsptCheckedViewGoneViewVisible);
                this.mboundView4.setVisibility(viewModelPsptCheckedViewVisibleViewGone);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView11, viewModelEthnicityGet);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView12, viewModelBirthGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView13, viewModelAddressGet);
        }
        // psptNo is shown in two places, mboundView14 and mboundView6, from one read.
        if ((dirtyFlags & 0xc02L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView14, viewModelPsptNoGet);
                TextViewBindingAdapter.setText(this.mboundView6, viewModelPsptNoGet);
        }
        // Image and visibility are written together so the view is hidden whenever its source
        // string is empty.
        if ((dirtyFlags & 0xc20L) != 0) {
                ImageViewBindings.setPicNetId(this.mboundView16, viewModelPersonFileIdGet);
                this.mboundView16.setVisibility(viewModelPersonFileIdEmptyViewGoneViewVisible);
        }
        // psptName likewise fills two views, mboundView5 and mboundView9.
        if ((dirtyFlags & 0xd00L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView5, viewModelPsptNameGet);
                TextViewBindingAdapter.setText(this.mboundView9, viewModelPsptNameGet);
        }
        // Written last, after both flags that decide it have been resolved above.
        if ((dirtyFlags & 0xe40L) != 0) {
                this.mboundView7.setVisibility(mboundView7Visibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Each case takes the view model into a local and skips the call when it is null, so a
        // click before setViewModel does nothing.
        boolean viewModelJavaLangObjectNull = false;

        // Source 1 is mboundView3, source 2 is mboundView15 and source 3 is mboundView17, matching
        // the listeners assigned in executeBindings.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                StartAuthenticationViewModel viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.psptAuthenticationClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                StartAuthenticationViewModel viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.getUserPhoto();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                StartAuthenticationViewModel viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.submit();
                }
                break;
            }
        }
    }
    /**
     * Uses the default component; attachToRoot decides whether the inflated layout is added to
     * root.
     */
    @NonNull
    public static ActivityStartAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStartAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityStartAuthenticationBinding)DataBindingUtil.<ActivityStartAuthenticationBinding>inflate(inflater, R.layout.activity_start_authentication, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityStartAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then checks and wraps the result through bind.
     */
    @NonNull
    public static ActivityStartAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_start_authentication, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityStartAuthenticationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws for a view from any other layout, such as a view without this layout's root tag,
     * before a constructor can map the wrong tree.
     */
    @NonNull
    public static ActivityStartAuthenticationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_start_authentication_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStartAuthenticationBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.gender
        flag 1 (0x2L): viewModel.psptNo
        flag 2 (0x4L): viewModel.birth
        flag 3 (0x8L): viewModel.address
        flag 4 (0x10L): viewModel.identityCardFileId
        flag 5 (0x20L): viewModel.personFileId
        flag 6 (0x40L): viewModel.hadFinishedPsptAuthentication
        flag 7 (0x80L): viewModel.ethnicity
        flag 8 (0x100L): viewModel.psptName
        flag 9 (0x200L): viewModel.psptChecked
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): null
    flag mapping end*/
}
